/*
 * Implements the method-less CouponDAO by handing the connector, database helper and base URL to
 * BaseDAO.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.api.dao.BaseDAO;
import com.api.dao.CouponDAO;
import com.api.network.HttpConnector;

public class CouponDAOImpl extends BaseDAO implements CouponDAO {

	public CouponDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}
}
