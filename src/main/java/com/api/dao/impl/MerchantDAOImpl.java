/*
 * Implements the method-less MerchantDAO by handing the connector, database helper and base URL to
 * BaseDAO.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.api.dao.BaseDAO;
import com.api.dao.MerchantDAO;
import com.api.network.HttpConnector;

public class MerchantDAOImpl extends BaseDAO implements MerchantDAO {

	public MerchantDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}
}
