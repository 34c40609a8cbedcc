/*
 * Exercises AuthDAO against the mock server: login storing token, session id and user until logout
 * clears them, a refused login storing nothing, a profile update sending only changed fields, and
 * user details and image updates storing the user the server answers.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.api.dao.AuthDAO;
import com.api.model.ProfileAddress;
import com.api.model.User;
import com.api.utils.JsonParserHelper;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class AuthDAOTest extends ApiTestBase {
	/**
	 * Answer body for login and user calls; it has no last name, phone or address.
	 */
	private static final String USER = "{\"id\":\"u1\",\"email\":\"anna@example.com\",\"firstName\":\"Anna\",\"token\":\"tok\",\"sessionId\":\"s1\"}";

	@Test
	public void loginStoresTokenAndSessionUntilLogout() throws Exception {
		AuthDAO auth = api.getAuthDAO();
		answer(200, USER);
		Result result = new Result();
		// The final true shows up as includeOrders in the JSON body.
		auth.login("anna", "pw", "dev", result, true);
		assertEquals("Anna", ((User) await(result).data).getFirstName());
		RecordedRequest login = request();
		assertEquals("/api/auth/login", login.getPath());
		assertEquals("{\"username\":\"anna\",\"password\":\"pw\",\"deviceId\":\"dev\",\"includeOrders\":true}", login.getBody().readUtf8());
		assertEquals("tok", auth.getToken());
		assertEquals("s1", auth.getMOSessionId());
		assertFalse(auth.isAnonymousSession());
		assertEquals("anna@example.com", auth.getUserFromDb().getEmail());

		// Logout answers with an empty body; the listener still gets onDataLoad, with null.
		answer(200, "");
		auth.logout(result = new Result());
		assertNull(await(result).data);
		RecordedRequest logout = request();
		assertEquals("/api/auth/logout", logout.getPath());
		// While a token is stored, the signed header carries it as t="tok".
		assertTrue(logout.getHeader("Authorization").contains(",t=\"tok\","));
		assertNull(auth.getToken());
		assertNull(auth.getMOSessionId());
		assertTrue(auth.isAnonymousSession());
		assertNull(auth.getUserFromDb());
	}

	@Test
	public void refusedLoginStoresNothing() throws Exception {
		answer(401, "");
		Result result = new Result();
		api.getAuthDAO().login("anna", "wrong", "dev", result, false);
		// With no general error message set, the error text is the HTTP status line.
		assertEquals("HTTP/1.1 401 Client Error", await(result).error);
		assertNull(api.getAuthDAO().getToken());
		assertTrue(api.getAuthDAO().isAnonymousSession());
		assertNull(api.getAuthDAO().getUserFromDb());
	}

	@Test
	public void updateUserProfileSendsOnlyChangedFields() throws Exception {
		// The two users differ only in first name and street, so exactly firstName and address are
		// sent.
		User old = user("Anna", "Kerkstraat");
		User changed = user("Anne", "Dorpsstraat");
		answer(200, USER);
		Result result = new Result();
		api.getAuthDAO().updateUserProfile(old, changed, result);
		await(result);
		RecordedRequest sent = request();
		assertEquals("PUT /api/user", sent.getMethod() + " " + sent.getPath());
		Map<?, ?> body = JsonParserHelper.getObjectMapper().readValue(sent.getBody().readUtf8(), Map.class);
		assertEquals(2, body.size());
		assertEquals("Anne", body.get("firstName"));
		assertEquals("Dorpsstraat", ((Map<?, ?>) body.get("address")).get("street"));
		// The stored user is the one the server answered, not the changed one that was sent.
		assertEquals("Anna", api.getAuthDAO().getUserFromDb().getFirstName());
	}

	@Test
	public void userDetailsAndImageUpdateStoreTheAnsweredUser() throws Exception {
		answer(200, USER);
		Result result = new Result();
		// The method returns null at once; the user reaches the listener later.
		assertNull(api.getAuthDAO().getUserDetails(result));
		await(result);
		assertEquals("GET /api/user", request().getRequestLine().replace(" HTTP/1.1", ""));
		assertEquals("u1", api.getAuthDAO().getUserFromDb().getId());

		// Only the first name changes; the lowercase email does not match the replaced text.
		answer(200, USER.replace("Anna", "Anne"));
		api.getAuthDAO().updateUserProfileImage(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), result = new Result());
		assertEquals("Anne", ((User) await(result).data).getFirstName());
		RecordedRequest sent = request();
		assertEquals("/api/user/image", sent.getPath());
		Map<?, ?> body = JsonParserHelper.getObjectMapper().readValue(sent.getBody().readUtf8(), Map.class);
		// The bitmap goes out as a string in the image field, starting with the fixed prefix
		// checked here.
		assertTrue(((String) body.get("image")).startsWith("iVBORw0KGgo"));
		assertEquals("Anne", api.getAuthDAO().getUserFromDb().getFirstName());
	}

	/**
	 * Email and city are fixed, so only the two arguments can differ between two users.
	 */
	private static User user(String firstName, String street) {
		User user = new User();
		user.setEmail("anna@example.com");
		user.setFirstName(firstName);
		user.setAddress(new ProfileAddress());
		user.getAddress().setStreet(street);
		user.getAddress().setCity("Utrecht");
		return user;
	}
}
