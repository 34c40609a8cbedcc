/*
 * Shared constants: preference keys for the user token, login flag, user name, session id and
 * environment name, plus the local database name and version.
 */
package com.api.utils;

public interface NetworkConstant
{
	public static final String USER_TOKEN_KEY = "user_token";
	public static final String NETWORK_PREFERENCE_KEY = "network_preff";
	public static final String DATABASE_NAME = "MyOrderDB";
	public static final int DATABASE_VERSION = 1;
	public static final String USER_LOGGEDIN_KEY = "isUserLoggedin";
	public static final String USER_NAME_KEY = "userName";
	public static final String MY_ORDER_SESSION_ID = "myOrderSessionId";
	public static final String ENVIRONMENT_NAME_KEY = "environmentName";
}
