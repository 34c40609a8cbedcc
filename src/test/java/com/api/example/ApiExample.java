/*
 * Runs the library end to end in Robolectric against an HTTP server at the api.url address. After
 * ApiManager.init sets up the singleton, it loads the catalog, logs in, lists tickets, adds to the
 * cart and asks for the movie list, printing each outcome. Every call gets its own Printer, whose
 * await blocks until either callback has fired.
 */
package com.api.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.api.dao.ApiManager;
import com.api.listener.DataLoadListener;
import com.api.model.Product;
import com.api.model.ProductsResponse;
import com.api.model.ShoppingCart;
import com.api.model.Ticket;
import com.api.model.User;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What an app does with the library, against the API stand-in (stubs/ApiStandIn.java): set-up,
 * a few calls, and what each listener receives printed. The URL comes from -Dapi.url.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiExample {

	@Test
	public void run() throws Exception {
		// init must run before getInstance, and the address falls back to a local port when
		// api.url is unset.
		ApiManager.init(System.getProperty("api.url", "http://127.0.0.1:8080/"), RuntimeEnvironment.getApplication(), "fsId", "fsSecret",
				"example-key", "example-secret");
		ApiManager api = ApiManager.getInstance();

		Printer products = new Printer("products");
		api.getCatalogDAO().getProducts(null, null, null, products);
		// await returns the loaded object, or null after onError.
		for (Product product : ((ProductsResponse) products.await()).getProducts()) {
			System.out.println("  " + product.getId() + " " + product.getName());
		}

		Printer login = new Printer("login");
		api.getAuthDAO().login("anna@example.com", "secret", "device-1", login, false);
		User user = (User) login.await();
		// The token and the session flag are read only after the login callback has fired.
		System.out.println("  " + user.getFirstName() + ", token " + api.getAuthDAO().getToken() + ", anonymous "
				+ api.getAuthDAO().isAnonymousSession());

		Printer tickets = new Printer("tickets");
		api.getTicketDAO().getTickets(tickets);
		for (Object ticket : (List<?>) tickets.await()) {
			System.out.println("  " + ((Ticket) ticket).getName());
		}

		Printer cart = new Printer("add to cart");
		api.getShoppingCartDAO().addProductToShopping("p1", "m1", 2, cart);
		// The count is read after await, so it reflects the cart kept from the answer.
		System.out.println("  cart " + ((ShoppingCart) cart.await()).getId() + ", items " + api.getShoppingCartDAO().OrderItemTotalCount());

		Printer movies = new Printer("movies (the stand-in has no movie/list.json)");
		api.getMovieDAO().getMovieList(movies);
		// This call is expected to end in onError, which also lets await return.
		movies.await();
	}

	/**
	 * Prints what the listener receives.
	 */
	private static class Printer implements DataLoadListener {
		private final String call;
		/**
		 * Stays null when onError is the callback that fires.
		 */
		private Object result;
		/**
		 * Set by either callback and polled by await.
		 */
		private boolean done;

		Printer(String call) {
			this.call = call;
		}

		@Override
		public void onDataLoad(Object result) {
			System.out.println(call + ": onDataLoad " + result);
			this.result = result;
			done = true;
		}

		@Override
		public void onError(String message) {
			System.out.println(call + ": onError " + message);
			done = true;
		}

		/**
		 * Polls every 10 ms with no timeout, so it waits forever if neither callback fires.
		 */
		Object await() throws InterruptedException {
			while (!done) {
				// Runs the tasks posted to the main Looper, which lets callbacks delivered there
				// reach this listener inside a Robolectric test.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			return result;
		}
	}
}
