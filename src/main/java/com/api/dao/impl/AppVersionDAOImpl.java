/*
 * Implements the method-less AppVersionDAO by handing the connector, database helper and base URL
 * to BaseDAO, and adds no behaviour of its own.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.api.dao.BaseDAO;
import com.api.dao.AppVersionDAO;
import com.api.network.HttpConnector;

public class AppVersionDAOImpl extends BaseDAO implements AppVersionDAO {

	public AppVersionDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}
}
