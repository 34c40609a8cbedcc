package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface MovieDAO {
	
	/**
	 * Get all Movies
	 */
	DataLoader getMovieList(DataLoadListener listener);
	
	/**
	 * Get movie by name
	 */
	DataLoader getMovieByName(String search, DataLoadListener listener);
	
	/**
	 * Get movie by ID .
	 */
	DataLoader getMovieById(String id, DataLoadListener listener);
}
