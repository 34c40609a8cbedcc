/*
 * Declares no methods; its implementation only wires BaseDAO through the constructor.
 */
package com.api.dao;

public interface FoursquareDAO {
}
