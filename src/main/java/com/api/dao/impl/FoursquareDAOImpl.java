/*
 * Implements the method-less FoursquareDAO. Its constructor hands the connector, database helper
 * and base URL to BaseDAO.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.api.dao.BaseDAO;
import com.api.dao.FoursquareDAO;
import com.api.network.HttpConnector;

public class FoursquareDAOImpl extends BaseDAO implements FoursquareDAO {
	public FoursquareDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl, String clientId, String clientSecret) {
		super(connector, mOpenHelper, baseUrl);
	}
}
