/*
 * Declares the calls for meals and cooks, each reporting through a DataLoadListener: login,
 * listing and searching meals, meal and cook details, following cooks and ordering meals.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface ThuisAfgehaaldDAO {
    /**
     * Returns void, unlike the other calls, so callers get no DataLoader handle for it.
     */
    public void login(String email, String password , DataLoadListener listener);
    public DataLoader getMeals(String page, DataLoadListener listener);
    /**
     * page and filter are passed as strings to page through and filter the meals found near the
     * given coordinates.
     */
    public DataLoader searchMeal(double lat, double lon, String page, String filter, DataLoadListener listener);
    public DataLoader getMealDetail(String mealId, DataLoadListener listener);
    public DataLoader followCook(String cookId, DataLoadListener listener);
    public DataLoader unFollowCook(String cookId, DataLoadListener listener);
    public DataLoader getCookDetails(String cookId, DataLoadListener listener);
    public DataLoader orderMeal(String mealId, int numberOfMeals, DataLoadListener listener);
    /**
     * Takes the requested date as a string, passed in whatever form the implementation expects.
     */
    public DataLoader orderMealOnRequest(String mealId, int numberOfMeals, String date, DataLoadListener listener);
}
