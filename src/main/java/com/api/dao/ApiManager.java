/*
 * Builds and holds one shared instance that owns a single HttpConnector, one database helper and
 * one DAO for each API area, and hands them out through getters. init must run first, since
 * getInstance returns null until then. The base URL is kept in a private preferences file under an
 * environment key. The first init stores the URL it is given, and later runs read the stored value
 * instead. changeEnvironment rewrites that value and pushes it into every DAO, so all of them keep
 * using the same server.
 */
package com.api.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.api.dao.db.DBAdapter;
import com.api.dao.impl.AppVersionDAOImpl;
import com.api.dao.impl.AuthDAOImpl;
import com.api.dao.impl.CatalogDAOImpl;
import com.api.dao.impl.CouponDAOImpl;
import com.api.dao.impl.FavouriteDAOImpl;
import com.api.dao.impl.FoursquareDAOImpl;
import com.api.dao.impl.MerchantDAOImpl;
import com.api.dao.impl.MovieDAOImpl;
import com.api.dao.impl.NotificationDAOImpl;
import com.api.dao.impl.ParkingSessionDAOImpl;
import com.api.dao.impl.ShoppingCartDAOImpl;
import com.api.dao.impl.ThuisAfgehaaldDAOImpl;
import com.api.dao.impl.TicketDAOImpl;
import com.api.dao.tb.TBRestaurantsDAO;
import com.api.dao.tb.impl.TBRestaurantsDAOImpl;
import com.api.network.HttpConnector;
import com.api.utils.NetworkConstant;

public class ApiManager {
	private String mBaseUrl;
	private SharedPreferences userPreferences;

	/**
	 * Set only by init, and replaced on each call, so callers get the instance from the latest
	 * init.
	 */
	private static ApiManager self;
	/**
	 * Static and rebuilt by each constructor; every DAO of the new instance receives this same
	 * helper.
	 */
	private static DBAdapter.DatabaseHelper mOpenHelper;
	/**
	 * Written by the background thread and polled by the constructor; once true it stays true for
	 * the life of the process.
	 */
	private static boolean initHttpConnector;
	private final Context mContext;
	private final CatalogDAOImpl catalogDAO;
	private final AppVersionDAOImpl appVersionDAO;
	private final AuthDAOImpl authDAO;
	private final MerchantDAOImpl merchantDAO;
	private final ShoppingCartDAOImpl shoppingCartDAO;
	private final CouponDAOImpl couponDAO;
	private final ThuisAfgehaaldDAOImpl thuisAfgehaaldDAO;
	private final MovieDAOImpl movieDAO;
	private final FoursquareDAOImpl foursquareDAO;
	private final NotificationDAOImpl notificationDAO;
	private final TBRestaurantsDAOImpl restaurantsDAO;
	private final ParkingSessionDAOImpl parkingSessionDAO;
	private final FavouriteDAOImpl favouriteDAO;
	private final TicketDAOImpl ticketDAO;

	private static final String FOURSQUARE_BASE_URL = "https://api.foursquare.com/v2/venues/";

	public static ApiManager getInstance() {
		return self;
	}

	public static void init(String baseUrl, Context mContext, String foursquareClientId, String foursquareClientSecret, String myorderAccessKey, String myorderSecret) {
		self = new ApiManager(baseUrl, mContext, foursquareClientId, foursquareClientSecret, myorderAccessKey, myorderSecret);
	}
	
	private ApiManager(String baseUrl, final Context mContext, String foursquareClientId, String foursquareClientSecret, String myorderAccessKey, String myorderSecret) {
		// on the main thread, initialize the HttpConnector on a background thread and wait for it
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Calls HttpConnector.getInstance(mContext) off the main thread, then raises the flag
			// that releases the wait below.
			Thread thread = new Thread(new Runnable() {
	
				@Override
				public void run() {
					HttpConnector.getInstance(mContext);
					initHttpConnector = true;
				}
	
			});
			thread.start();
	
			// Spins with an empty body until the flag is set, so the getInstance call further down
			// runs only after the background call has finished.
			while (!initHttpConnector) {
	
			}
		}
		
		this.mContext = mContext;

		// Must follow the mContext assignment, because getUserPrefSharedPreference opens the file
		// through mContext.
		SharedPreferences userPref =  getUserPrefSharedPreference();

		HttpConnector connector = HttpConnector.getInstance(mContext);
		
		// Credentials go onto the connector before any DAO is built, so every DAO sharing it sends
		// them from its first request.
		connector.setAccessKey(myorderAccessKey);
		connector.setSecret(myorderSecret);
		
		if (userPref != null) {
			String environmentKey = userPref.getString(NetworkConstant.ENVIRONMENT_NAME_KEY, "");

			if (TextUtils.isEmpty(environmentKey)) {
				SharedPreferences.Editor editor = userPref.edit();
				editor.putString(NetworkConstant.ENVIRONMENT_NAME_KEY, baseUrl);
				editor.commit();
			}

			// After the write above the key is present, so the default only matters if the commit
			// did not store it.
			mBaseUrl = userPref.getString(NetworkConstant.ENVIRONMENT_NAME_KEY, baseUrl);

		} else {
			mBaseUrl = baseUrl;
		}

		mOpenHelper = new DBAdapter.DatabaseHelper(mContext);

		catalogDAO = new CatalogDAOImpl(connector, mOpenHelper, mBaseUrl);
		appVersionDAO = new AppVersionDAOImpl(connector, mOpenHelper, mBaseUrl);
		merchantDAO = new MerchantDAOImpl(connector, mOpenHelper, mBaseUrl);
		authDAO = new AuthDAOImpl(connector, mOpenHelper, mBaseUrl, mContext);
		shoppingCartDAO = new ShoppingCartDAOImpl(connector, mOpenHelper, mBaseUrl);
		couponDAO = new CouponDAOImpl(connector, mOpenHelper, mBaseUrl);
		thuisAfgehaaldDAO = new ThuisAfgehaaldDAOImpl(connector, mOpenHelper, mBaseUrl);
		movieDAO = new MovieDAOImpl(connector, mOpenHelper, mBaseUrl);
		// Gets the fixed Foursquare URL and its own client id and secret instead of mBaseUrl.
		foursquareDAO = new FoursquareDAOImpl(connector, mOpenHelper, FOURSQUARE_BASE_URL, foursquareClientId, foursquareClientSecret);
		notificationDAO = new NotificationDAOImpl(connector, mOpenHelper, mBaseUrl);
		restaurantsDAO = new TBRestaurantsDAOImpl(connector, mOpenHelper, mBaseUrl);
		parkingSessionDAO = new ParkingSessionDAOImpl(connector, mOpenHelper, mBaseUrl);
		favouriteDAO = new FavouriteDAOImpl(connector, mOpenHelper, mBaseUrl);
		ticketDAO = new TicketDAOImpl(connector, mOpenHelper, mBaseUrl);
	}

	/**
	 * commit writes synchronously before the DAOs are updated. Changes go through self, the
	 * instance from the latest init, rather than through this.
	 */
	public void changeEnvironment(String newBaseURL) {
		SharedPreferences.Editor editor = getUserPrefSharedPreference().edit();

		editor.putString(NetworkConstant.ENVIRONMENT_NAME_KEY, newBaseURL);
		editor.commit();
		self.mBaseUrl = newBaseURL;
		updateBaseURL();
	}
	
	/**
	 * These calls go through setBaseUrl, which adds a missing trailing "/" as the BaseDAO
	 * constructor does.
	 */
	private void updateBaseURL(){
		self.catalogDAO.setBaseUrl(self.mBaseUrl);
		self.appVersionDAO.setBaseUrl(self.mBaseUrl);
		self.merchantDAO.setBaseUrl(self.mBaseUrl);
		self.authDAO.setBaseUrl(self.mBaseUrl);
		self.shoppingCartDAO.setBaseUrl(self.mBaseUrl);
		self.couponDAO.setBaseUrl(self.mBaseUrl);
		self.thuisAfgehaaldDAO.setBaseUrl(self.mBaseUrl);
		self.movieDAO.setBaseUrl(self.mBaseUrl);
		self.foursquareDAO.setBaseUrl(self.mBaseUrl);
		self.notificationDAO.setBaseUrl(self.mBaseUrl);
		self.restaurantsDAO.setBaseUrl(self.mBaseUrl);
		self.parkingSessionDAO.setBaseUrl(self.mBaseUrl);
		self.favouriteDAO.setBaseUrl(self.mBaseUrl);
		self.ticketDAO.setBaseUrl(self.mBaseUrl);
	}

	/**
	 * A value given to setUserPreferences after construction does not change mBaseUrl; it only
	 * redirects later changeEnvironment writes and getUserPrefSharedPreference calls.
	 */
	public SharedPreferences getUserPreferences() {
		return userPreferences;
	}

	public void setUserPreferences(SharedPreferences userPreferences) {
		this.userPreferences = userPreferences;
	}

	/**
	 * Lazily opens the private "network_preff" file. A value set through setUserPreferences takes
	 * precedence.
	 */
	public synchronized SharedPreferences getUserPrefSharedPreference() {
		if (userPreferences == null) {
			userPreferences = mContext.getSharedPreferences(NetworkConstant.NETWORK_PREFERENCE_KEY, Context.MODE_PRIVATE);
		}
		
		return userPreferences;
	}

	public CatalogDAO getCatalogDAO() {
		return catalogDAO;
	}

	public Context getContext() {
		return mContext;
	}

	public MerchantDAO getMerchantDAO() {
		return merchantDAO;
	}

	public AppVersionDAO getAppVersionDAO() {
		return appVersionDAO;
	}

	public ShoppingCartDAO getShoppingCartDAO() {

		return shoppingCartDAO;
	}

	public CouponDAO getCouponDAO() {

		return couponDAO;
	}

	public MovieDAO getMovieDAO() {

		return movieDAO;
	}

	public String getBaseUrl() {
		return mBaseUrl;
	}

	public FoursquareDAO getFoursquareDAO(){
		return foursquareDAO;
	}
	
	public NotificationDAO getNotificationDAO(){
		return notificationDAO;
	}
	
	public TBRestaurantsDAO getRestaurantsDAO() {
		return restaurantsDAO;
	}

	public ParkingSessionDAO getParkingSessionDAO() {
		return parkingSessionDAO;
	}

	public FavouriteDAO getFavouriteDAO() {
		return favouriteDAO;
	}
	
	public TicketDAO getTicketDAO() {
		return ticketDAO;
	}

	/**
	 * Returns the concrete class, so callers can reach members that AuthDAO does not declare.
	 */
	public AuthDAOImpl getAuthDAO() {
		return authDAO;
	}

	public ThuisAfgehaaldDAOImpl getThuisAfgehaaldDAO() {
		return thuisAfgehaaldDAO;
	}
	
	/**
	 * Forwards to the connector returned by HttpConnector.getInstance. No DAO is rebuilt, so the
	 * new value reaches them only through that connector.
	 */
	public void setMyorderAccessKey(String myorderAccessKey) {
		HttpConnector.getInstance(mContext).setAccessKey(myorderAccessKey);
	}

	public void setMyorderSecret(String myorderSecret) {
		HttpConnector.getInstance(mContext).setSecret(myorderSecret);
	}

	public void setGeneralErrorMessage(String errorMessage) {
		HttpConnector.getInstance(mContext).setErrorMessage(errorMessage);
	}
}
