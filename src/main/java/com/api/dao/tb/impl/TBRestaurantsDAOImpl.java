/*
 * Implements the method-less TBRestaurantsDAO by handing the connector, database helper and base
 * URL to BaseDAO.
 */
package com.api.dao.tb.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.api.dao.BaseDAO;
import com.api.dao.tb.TBRestaurantsDAO;
import com.api.network.HttpConnector;

public class TBRestaurantsDAOImpl extends BaseDAO implements TBRestaurantsDAO {

	public TBRestaurantsDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}
}
