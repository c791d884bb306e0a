/*
 * Keeps the login state and small string settings in SharedPreferences, shared app-wide through
 * init, current and term. The constructor restores the saved UserInfo record and creates a device
 * id when none is stored. loggedIn and loggedOut replace that record and write it back as JSON.
 * genToken encrypts the user's segment plus a timestamp through MCrypt. current() returns null
 * before init and after term.
 */
package com.belnelix.comitiumnews.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class AppSession {

	public static final String APPSESSION_VERSION = "1.0";
	public static final int LOGGED_NOTLOGGEDIN = 0;
	public static final int LOGGED_EMAIL = 1;

	// Shared Preferences
	private SharedPreferences mPrefs;
	/**
	 * Opened in the constructor, but the param methods below read and write only mPrefs.
	 */
	private SharedPreferences mPrefsUserCache;
	private SharedPreferences mPrefsServerObjectsCache;

	/**
	 * Gson saves the whole object, so every public field here, loggedIn and pwd included, is what
	 * survives a restart.
	 */
	public static class UserInfo {
		public int userId;
		public String email;
		public String pwd;
		public String segment;
		public String authToken;
		public int loggedIn = LOGGED_NOTLOGGEDIN;

		/**
		 * Copies only keys that are present and not JSON null, so a partial object leaves the
		 * other fields as they were. authToken and loggedIn are never set here.
		 */
		public void update(JsonObject obj) {
			if (obj.has("id") && !obj.get("id").isJsonNull())
				userId = obj.get("id").getAsInt();
			if (obj.has("email") && !obj.get("email").isJsonNull())
				email = obj.get("email").getAsString();
			if (obj.has("pwd") && !obj.get("pwd").isJsonNull())
				pwd = obj.get("pwd").getAsString();
			if (obj.has("segment") && !obj.get("segment").isJsonNull())
				segment = obj.get("segment").getAsString();
		}

	}

	private static final String SHARED_PREF_APP_SETTINGS = "app_settings";
	private static final String SHARED_PREF_USER_CACHE = "app_user_cache";
	private static final String SHARED_PREF_SERVER_OBJECTS_CACHE = "app_server_objects_cache";
	private static final String KEY_USER_INFO = "__userInfo";
	private static final String KEY_DEVICE_ID = "__deviceId";

	private UserInfo mUserInfo;
	public String deviceId;
	private static AppSession _instance;
	
	/**
	 * Replaces any existing instance without closing it.
	 */
	public static AppSession init(Context ctx) {
		_instance = new AppSession(ctx);
		return _instance;
	}
	
	public static void term() {
		if (_instance!= null) {
			_instance.close();
			_instance = null;
		}
	}
	
	public static AppSession current() {
		return _instance;
	}
	
	// Constructor
	public AppSession(Context context) {
		// Shared pref mode
		mPrefs = context.getSharedPreferences(SHARED_PREF_APP_SETTINGS, Context.MODE_PRIVATE);
		mPrefsUserCache = context.getSharedPreferences(SHARED_PREF_USER_CACHE, Context.MODE_PRIVATE);
		mPrefsServerObjectsCache = context.getSharedPreferences(SHARED_PREF_SERVER_OBJECTS_CACHE, Context.MODE_PRIVATE);

		Gson gson = new Gson();
		try {
			String str = getParam(KEY_USER_INFO);
			// An empty string is getParam's default, so it means no record was saved and a blank
			// one is used.
			if (str.equals(""))
				mUserInfo = new UserInfo();
			else
				mUserInfo = gson.fromJson(str, UserInfo.class);

			deviceId = getParam(KEY_DEVICE_ID);
			if (this.deviceId == null || this.deviceId.equals(""))
			{
				deviceId = getRandomDeviceId();
				// Guardar el nuevo deviceID
				setParam(KEY_DEVICE_ID, deviceId);
			}

		} catch (Exception E) {
			// Malformed saved JSON, or any other failure, falls back to a logged-out record.
			mUserInfo = new UserInfo();
		}
	}

	/**
	 * Nulls only mPrefs; after that, every param method on this instance throws
	 * NullPointerException.
	 */
	public void close() {
		mPrefs = null;
	}

	/**
	 * usrInfo must be non-null. userId is set before update, so an "id" in usrInfo wins: userId 5
	 * with {"id":7} stores 7.
	 */
	public void loggedIn(int mode, int userId, String authToken, JsonObject usrInfo) {
		mUserInfo = new UserInfo();
		mUserInfo.loggedIn = mode;
		mUserInfo.authToken = authToken;
		mUserInfo.userId = userId;
		mUserInfo.update(usrInfo);
		saveUserInfo();
	}
	
	/**
	 * The key is removed and then rewritten by saveUserInfo, so the stored value ends up as the
	 * blanked record rather than absent.
	 */
	public void loggedOut() {
		clearParam(KEY_USER_INFO);
		mUserInfo.loggedIn = LOGGED_NOTLOGGEDIN;
		mUserInfo.authToken = "";
		mUserInfo.userId = 0;
		mUserInfo.pwd = "";
		mUserInfo.email = "";
		mUserInfo.segment = "";
		saveUserInfo();
	}

	public boolean isLoggedIn() {
		return mUserInfo != null && mUserInfo.loggedIn != LOGGED_NOTLOGGEDIN;
	}

	public UserInfo userInfo() {
		return mUserInfo;
	}
	/**
	 * Exceptions are swallowed, so a failed save leaves the in-memory record unsaved.
	 */
	public void saveUserInfo() {
		try {
			Gson gson = new Gson();
			String str = gson.toJson(mUserInfo);
			setParam(KEY_USER_INFO, str);
		} catch (Exception E) {
			// Seguir tirando
		}
	}

	/*** Parametros de configuracion*/
	public String getParam(String key) {
		return mPrefs.getString(key, "");
	}

	/**
	 * commit() writes to disk synchronously before returning.
	 */
	public void setParam(String key,String value) {
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putString(key, value);
		ed.commit();
	}
	
	public void clearParam(String key) {
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.remove(key);
		ed.commit();
	}

	/** Parametros por usuario */
	public String getUserParam(String userId, String key) {
		// Puts per-user keys in the same settings file: user "42" with key "theme" becomes
		// "_user_42/theme".
		return getParam("_" + "user_" + userId + "/" + key);
	}

	public void setUserParam(String userId, String key, String value) {
		setParam("_" + "user_" + userId +"/" + key, value);
	}

	/**
	 * Removes only the saved user record; the in-memory mUserInfo keeps its values.
	 */
	public void cleanUpAll() {
		clearParam("__userInfo");
	}

	/**
	 * Returns the stored id if there is one. Otherwise it builds "AND-", the current milliseconds,
	 * "-" and a random double below 100000, then stores the result.
	 */
	public String getRandomDeviceId() {
		String userId = getParam(KEY_DEVICE_ID);
		if (userId == null || userId.equals(""))
		{
			userId = "AND-"+System.currentTimeMillis()+"-"+ Math.random()*100000;
			setParam(KEY_DEVICE_ID,userId);
		}
		return userId;
	}

	/**
	 * Returns null when not logged in or when encryption throws. The JSON {"segment", "timestamp"
	 * in seconds} is encrypted, then hex-encoded, so 32 cipher bytes give 64 characters.
	 */
	public String genToken() {
		if (!isLoggedIn()) return null;

		JsonObject obj = new JsonObject();

		obj.addProperty("segment", userInfo().segment);
		obj.addProperty("timestamp", System.currentTimeMillis() / 1000);

		String jsonStr = obj.toString();
		MCrypt crypt = new MCrypt();
		String token = null;
		try {
			byte[] encrypted = crypt.encrypt(jsonStr);
			token = MCrypt.bytesToHex(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}
}
