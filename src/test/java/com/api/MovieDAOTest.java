/*
 * Checks that getMovieById makes two requests, the movie and then its categories by name, and
 * hands on the movie with those categories filled in.
 */
package com.api;

import static org.junit.Assert.assertEquals;

import com.api.model.Movie;

import org.junit.Test;

public class MovieDAOTest extends ApiTestBase {

	@Test
	public void getMovieByIdFillsTheCategoriesByName() throws Exception {
		answer(200, "{\"id\":\"m1\",\"name\":\"Metropolis\"}");
		// The categories answer is a bare JSON array.
		answer(200, "[{\"id\":\"c1\",\"name\":\"Drama\"},{\"id\":\"c2\",\"name\":\"Science fiction\"}]");
		Result result = new Result();
		api.getMovieDAO().getMovieById("m1", result);
		Movie movie = (Movie) await(result).data;
		assertEquals("Metropolis", movie.getName());
		assertEquals("Science fiction", movie.getCategories().get(1).getName());
		assertEquals("/api/movie/m1", request().getPath());
		assertEquals("/api/movie/all?name=Metropolis", request().getPath());
	}
}
