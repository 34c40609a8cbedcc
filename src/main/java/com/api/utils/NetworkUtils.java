/*
 * Checks connectivity and builds a signed Authorization header value. createAuthorizationHeader
 * takes the current time in seconds and the key, adds the stored auth token from ApiManager when
 * there is one, then appends the HMAC-SHA1 signature that getSignature computes over the secret,
 * the time and the token.
 */
package com.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.api.dao.ApiManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class NetworkUtils
{
	/**
	 * For Authorization
	 */
	private static final String HEADER_STRING = "SPR k=\"%s\",tm=\"%d\"";

	private NetworkUtils()
	{
		// Suppress default constructor for noninstantiability
	}

	public static boolean isOnline(Context mContext)
	{
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}

	public static String createAuthorizationHeader(String packageName, String key, String secret) throws InvalidKeyException, NoSuchAlgorithmException,
			UnsupportedEncodingException
	{

		// Converts to whole seconds, for example 1234567 ms becomes 1234.
		long timeStamp = System.currentTimeMillis() / 1000;

		String headerString = String.format(HEADER_STRING, key, timeStamp);

		// The token is read again on the next line and inside getSignature, so all three reads
		// have to return the same value for the header and its signature to match.
		if (!TextUtils.isEmpty(ApiManager.getInstance().getAuthDAO().getToken()))
		{
			headerString += ",t=\"" + ApiManager.getInstance().getAuthDAO().getToken() + "\"";
		}

		headerString += ",s=\"" + getSignature(timeStamp, packageName, secret).trim() + "\",v=\"1\"";

		return headerString;
	}

	private static String getSignature(long timeStamp, String appBundleId, String secret) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException
	{
		SecretKeySpec key = new SecretKeySpec((secret).getBytes("UTF-8"), "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(key);

		String s = secret + timeStamp + ApiManager.getInstance().getAuthDAO().getToken();

		byte[] bytes = mac.doFinal(s.getBytes("UTF-8"));

		// URL-safe Base64 without padding uses - and _ and has no trailing =; the 20-byte SHA1 MAC
		// encodes to 27 characters.
		return new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_PADDING));
	}

}
