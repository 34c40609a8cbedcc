/*
 * Declares no methods; its implementation only wires BaseDAO through the constructor.
 */
package com.api.dao.tb;

public interface TBRestaurantsDAO {
}
