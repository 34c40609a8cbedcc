/*
 * Loads movie data from the server in the background and reports it to a DataLoadListener. Each
 * public method builds any query parameters first. It then creates a DataLoader whose doDBCall
 * makes the request through the inherited connector, and whose onPostExecute calls onDataLoad when
 * errorMessage is empty and onError otherwise. getMovieById chains two requests: it fetches one
 * record, wraps it in a Movie, then fetches that movie's categories by name. Every method starts
 * its loader at once and returns it to the caller.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.MovieDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Category;
import com.api.model.Movie;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MovieDAOImpl extends BaseDAO implements MovieDAO {

	private final String TAG = MovieDAOImpl.class.getName();

	public MovieDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper,
			String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}

	public DataLoader getMovieList(final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {

				try {
					// The response is parsed as a collection of Movie. On any exception the
					// message is logged and stored and null is returned, so the listener gets
					// onError.
					return connector.executeRequestForCollection(
							baseUrl + "movie/list", "GET", null, null,
							new MOJsonParser<Movie>(Movie.class));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					// An exception with a null message sets errorMessage to null, which isEmpty
					// counts as no error, so the listener is handed onDataLoad(null) instead of
					// onError.
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	@Override
	public DataLoader getMovieByName(final String movieName,
			final DataLoadListener listener) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// An empty or null name adds no parameter, so movie/all is requested without a filter
		// while the returned Movie still carries that name.
		if (!TextUtils.isEmpty(movieName))
			params.add(new BasicNameValuePair("name", movieName));

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {

				try {
					// The response is parsed as Category items, which become the Movie's
					// categories; the Movie itself is built locally from the requested name, not
					// from the server.
					List<Category> categories = (List<Category>) connector
							.executeRequestForCollection(baseUrl + "movie/all",
									"GET", params, null,
									new MOJsonParser<Category>(Category.class));
					Movie movie = new Movie();
					movie.setName(movieName);
					movie.setCategories(categories);

					return movie;

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}

	public DataLoader getMovieById(final String id,
			final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {

				try {
					Category cat = (Category) connector.executeRequest(baseUrl
							+ "movie/" + id, "GET", null, null,
							new MOJsonParser(Category.class));
					// A failure here or in the category request below discards the whole result:
					// the catch returns null and onError gets the message.
					Movie movie = new Movie(cat);

					// Load the categories of the movie by its name
					if (!TextUtils.isEmpty(movie.getName())) {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("name", movie
								.getName()));
						List<Category> categories = (List<Category>) connector
								.executeRequestForCollection(baseUrl
										+ "movie/all", "GET", params, null,
										new MOJsonParser<Category>(
												Category.class));
						movie.setCategories(categories);
					}
					return movie;

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};

		loader.executeAsync();

		return loader;
	}
}
