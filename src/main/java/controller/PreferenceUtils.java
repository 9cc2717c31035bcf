/*
 * Keeps the signed-in user's profile, session flags, counters and Twitter access data in one
 * private SharedPreferences file, with one key per field. Each setter writes through the single
 * editor made in the constructor and commits at once, so the value is stored before the setter
 * returns. Getters read straight from the preferences and fall back to a per-key default when
 * nothing is stored. setUserCredentials and updateDetails write several fields in one batch and
 * derive the full name, while clearCredentials removes nearly every key at logout. A static helper
 * reports the pixel size of an activity's display.
 */
package controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;

public class PreferenceUtils {

	private static final String SHARED = "SOT_Preferences";
	private static final String IS_LOGGED_IN = "isLoggedin";
	private static final String IS_GUEST = "isGuest";
	private static final String IS_AVATAR_FOR_REG = "is_avatar_for_reg";
	private static final String SEARCH_SUGGESTION_PRESENT = "search_suggestion_present";
	private static final String USER_ID = "user_id";
	private static final String FACEBOOK_ID = "facebook_id";
	private static final String LINKEDIN_ID = "linkedin_id";
	private static final String GOOGLE_ID = "google_id";
	private static final String FULL_NAME = "full_name";
	private static final String FIRST_NAME = "first_name";
	private static final String LAST_NAME = "last_name";
	private static final String EMAIL = "email";
	private static final String PHONE = "phone";
	private static final String DOB = "date_of_birth";
	private static final String GENDER = "gender";
	private static final String AVATAR = "avatar";
	private static final String COUNTRY_CODE = "country_code";
	private static final String COUNTRY_NAME = "country_name";
	private static final String LEVEL = "level";
	private static final String REFERAL_CODE = "referal_code";
	private static final String AUTHENTICATION_TOKEN = "authentication_token";
	private static final String PASSWORD = "password";
	private static final String FRIEND_COUNT = "friend_count";
	private static final String WINE_NOTE_COUNT = "wine_note_count";
	private static final String RATING = "rating";
	private static final String EARNNED_CREDIT = "earned_credits";
	private static final String PENDING_CREDIT = "pending_credits";
	private static final String TASTING_NOTE_COUNT = "tasting_note_counter";
	private static final String ORDERS_COUNTER = "orders_counter";
	private static final String PRICE_RANGE = "price_range";
	private static final String TWEET_AUTH_KEY = "auth_key";
	private static final String TWEET_AUTH_SECRET_KEY = "auth_secret_key";
	private static final String TWEET_USER_NAME = "user_name";
	private static final String TWEET_USER_ID = "user_id";
	private static final String TWEET_USER_SCREEN_NAME = "user_screen_name";
	private static final String REFREAL_MAX_COUNTER = "referal_max_counter";
	private static final String REFREAL_COUNTER = "referal_counter";
	private static final String IS_LOCATION_PRESENT = "is_location_present";
	private static final String SCORE = "score";

	/**
	 * Name of the preferences file opened in the constructor; every instance, built from any
	 * Context of the app, reads and writes this same file.
	 */
	private static final String USER_DETAIL_PREFERENCE = "UserDetailPreference";

	/**
	 * Getters read from this object directly, so they see values committed through any other
	 * instance of this class in the same process.
	 */
	private SharedPreferences sharedPref;
	/**
	 * One editor is reused by every write method. Each method ends with commit, which applies the
	 * pending puts and removes together and returns only after writing; its boolean result is
	 * ignored here.
	 */
	private SharedPreferences.Editor editor;
	
	
	public PreferenceUtils(Context context) {
		sharedPref = context.getSharedPreferences(USER_DETAIL_PREFERENCE,
				Context.MODE_PRIVATE);
		// Created up front so that write methods need no setup; reads never go through the editor.
		editor = sharedPref.edit();
	}
	
	/**
	 * To store referal counter
	 * */
	
	public void setReferalCounter(int counter) {
		// Stored as an int; getReferalCounter returns 0 until this is called or after
		// clearCredentials.
		editor.putInt(REFREAL_COUNTER, counter);
		editor.commit();
	}
	
	/**
	 * To store referal max counter
	 * */
	public void setReferalMaxCounter(int counter) {
		// Unlike the other counters, the matching getter defaults to 3, not 0, when this was never
		// set or was removed by clearCredentials.
		editor.putInt(REFREAL_MAX_COUNTER, counter);
		editor.commit();
	}

	/**
	 * To store tasting note count
	 * */
	public void setTastingNoteCount(int tastingNoteCount) {
		// Kept as an int, and clearCredentials does not remove this key, so the last value
		// outlives a logout.
		editor.putInt(TASTING_NOTE_COUNT, tastingNoteCount);
		editor.commit();
	}
	
	/**
	 * To store total no of orders count
	 * */
	public void setOrdersCount(int ordersCount) {
		// Like the tasting note count, this is an int that survives clearCredentials;
		// getOrdersCounter reads it back with default 0.
		editor.putInt(ORDERS_COUNTER, ordersCount);
		editor.commit();
	}

	/**
	 * Store user login status
	 * 
	 */
	public void setLoginStatus(boolean LoggedIn) {
		// Read by getLoginStatus, which yields false when the key is missing, for example after
		// clearCredentials.
		editor.putBoolean(IS_LOGGED_IN, LoggedIn);
		editor.commit();
	}

	/**
	 * Despite its name this is a setter. The flag is read back with getIsGuest and removed by
	 * removeGuest or clearCredentials.
	 */
	public void isGuest(boolean isGuest) {
		editor.putBoolean(IS_GUEST, isGuest);
		editor.commit();
	}

	public void setIsAvatarForReg(boolean isAvatarForReg) {
		editor.putBoolean(IS_AVATAR_FOR_REG, isAvatarForReg);
		editor.commit();
	}
	
	public void setIsLocationPresent(boolean isLocationPresent) {
		editor.putBoolean(IS_LOCATION_PRESENT, isLocationPresent);
		editor.commit();
	}

	public void setFacebookId(String facebookId) {
		editor.putString(FACEBOOK_ID, facebookId);
		editor.commit();
	}
	
	public void setLinkedinId(String linkedinId) {
		editor.putString(LINKEDIN_ID, linkedinId);
		editor.commit();
	}
	
	public void setGoogleId(String googleId) {
		editor.putString(GOOGLE_ID, googleId);
		editor.commit();
	}

	/**
	 * The score is kept as text, not a number; getScore returns an empty string when it is unset.
	 */
	public void setScore(String score) {
		editor.putString(SCORE, score);
		editor.commit();
	}

	public void setUserId(String userId) {
		editor.putString(USER_ID, userId);
		editor.commit();
	}

	public void setEmail(String email) {
		editor.putString(EMAIL, email);
		editor.commit();
	}
	
	public void setPhone(String phone) {
		editor.putString(PHONE, phone);
		editor.commit();
	}

	public void setDOB(String dob) {
		editor.putString(DOB, dob);
		editor.commit();
	}

	public void setCountryCode(String countryCode) {
		editor.putString(COUNTRY_CODE, countryCode);
		editor.commit();
	}
	
	public void setFirstName(String firstName) {
		editor.putString(FIRST_NAME, firstName);
		editor.commit();
	}
	
	public void setFullName(String fullName) {
		editor.putString(FULL_NAME, fullName);
		editor.commit();
	}
	
	public void setLastName(String lastName) {
		editor.putString(LAST_NAME, lastName);
		editor.commit();
	}
	
	public void setPassword(String password) {
		editor.putString(PASSWORD, password);
		editor.commit();
	}
	
	public void setGender(String gender) {
		editor.putString(GENDER, gender);
		editor.commit();
	}

	public void setAvatar(String avatar) {
		editor.putString(AVATAR, avatar);
		editor.commit();
	}

	/**
	 * Read by getAuthenticationToken, which returns an empty string when no token has been stored.
	 */
	public void setAuthenticationToken(String authenticationToken) {
		editor.putString(AUTHENTICATION_TOKEN, authenticationToken);
		editor.commit();
	}

	public void setLevel(String level) {
		editor.putString(LEVEL, level);
		editor.commit();
	}

	public void setReferalCode(String referalCode) {
		editor.putString(REFERAL_CODE, referalCode);
		editor.commit();
	}	

	public void setCountryName(String countryName) {
		editor.putString(COUNTRY_NAME, countryName);
		editor.commit();
	}

	/**
	 * Friend count, wine note count, rating and both credit values are stored as strings. Their
	 * getters default to "0" for the counts and "-" for rating and credits, so callers can display
	 * them without a null check.
	 */
	public void setFriendCount(String friendCount) {
		editor.putString(FRIEND_COUNT, friendCount);
		editor.commit();
	}

	public void setWineNoteCount(String wineNoteCount) {
		editor.putString(WINE_NOTE_COUNT, wineNoteCount);
		editor.commit();
	}

	public void setRating(String rating) {
		editor.putString(RATING, rating);
		editor.commit();
	}

	public void setEarnnedCredit(String earnnedCredit) {
		editor.putString(EARNNED_CREDIT, earnnedCredit);
		editor.commit();
	}
	public void setPendingCredit(String pendingCredit) {
		editor.putString(PENDING_CREDIT, pendingCredit);
		editor.commit();
	}

	public void setPriceRange(String priceRange) {
		editor.putString(PRICE_RANGE, priceRange);
		editor.commit();
	}

	public String getPriceRange() {
		// Returns an empty string when no range has been stored or after clearCredentials.
		return sharedPref.getString(PRICE_RANGE, "");
	}

	public void setSearchSuggestionPresent(boolean isPresent) {
		editor.putBoolean(SEARCH_SUGGESTION_PRESENT, isPresent);
		editor.commit();
	}

	/**
	 * Set user details
	 */
	public void setUserCredentials(String userId, String userFirstName,
			String userLastName, String email, String facebook_id,
			String countryId, String dob) {
		editor.putString(USER_ID, userId);
		editor.putString(FIRST_NAME, userFirstName);
		editor.putString(LAST_NAME, userLastName);
		// The full name is derived as first name, a space, then last name: "Ann" and "Lee" give
		// "Ann Lee". A null first name gives "null Lee", because Java string concatenation prints
		// null that way.
		editor.putString(FULL_NAME, userFirstName + " " + userLastName);
		// Passing null to putString removes the key, so a null Facebook id here clears any earlier
		// one.
		editor.putString(FACEBOOK_ID, facebook_id);
		editor.putString(COUNTRY_CODE, countryId);
		editor.putString(EMAIL, email);
		editor.putString(DOB, dob);
		// All eight values are applied together in this single commit.
		editor.commit();
	}

	public void updateDetails(String userFirstName, String userLastName,
			String phone, String avatar, String gender, String countryId,
			String countryName, String dob) 
	{
		// The first pass removes the eight editable keys and commits. FULL_NAME is not removed
		// here, but it is overwritten in the second pass.
		editor.remove(AVATAR);
		editor.remove(GENDER);
		editor.remove(DOB);
		editor.remove(PHONE);
		editor.remove(COUNTRY_NAME);
		editor.remove(FIRST_NAME);
		editor.remove(LAST_NAME);
		editor.remove(COUNTRY_CODE);
		editor.commit();
		editor.putString(AVATAR, avatar);
		editor.putString(FIRST_NAME, userFirstName);
		editor.putString(LAST_NAME, userLastName);
		// The full name is rebuilt from the new names with the same first-space-last rule as
		// setUserCredentials.
		editor.putString(FULL_NAME, userFirstName + " " + userLastName);
		editor.putString(GENDER, gender);
		editor.putString(COUNTRY_CODE, countryId);
		editor.putString(COUNTRY_NAME, countryName);
		editor.putString(DOB, dob);
		editor.putString(PHONE, phone);
		// The second commit writes the nine new values. A null argument leaves its key absent, so
		// the matching getter returns its default.
		editor.commit();
	}
	
	public boolean getIsLocationPresent() {
		return sharedPref.getBoolean(IS_LOCATION_PRESENT, false);
	}

	public boolean getSearchSuggestionPresent() {
		return sharedPref.getBoolean(SEARCH_SUGGESTION_PRESENT, false);
	}

	public int getTastingNoteCount() {
		return sharedPref.getInt(TASTING_NOTE_COUNT, 0);
	}
	
	public int getOrdersCounter() {
		return sharedPref.getInt(ORDERS_COUNTER, 0);
	}

	public int getReferalCounter() {
		return sharedPref.getInt(REFREAL_COUNTER, 0);
	}
	
	public int getReferalMaxCounter() {
		return sharedPref.getInt(REFREAL_MAX_COUNTER, 3);
	}
	
	public boolean getAvatarForReg() {
		return sharedPref.getBoolean(IS_AVATAR_FOR_REG, false);
	}

	public boolean getIsGuest() {
		return sharedPref.getBoolean(IS_GUEST, false);
	}

	public boolean getLoginStatus() {
		return sharedPref.getBoolean(IS_LOGGED_IN, false);
	}

	public String getUsername() {
		// Returns the combined full name written by setFullName, setUserCredentials or
		// updateDetails; there is no separate user name key.
		return sharedPref.getString(FULL_NAME, "");
	}

	public String getFirstName() {
		return sharedPref.getString(FIRST_NAME, "");
	}
	
	public String getLastName() {
		return sharedPref.getString(LAST_NAME, "");
	}
	
	public String getUserID() {
		return sharedPref.getString(USER_ID, "");
	}

	public String getFacebookID() {
		return sharedPref.getString(FACEBOOK_ID, "");
	}
	
	public String getLinkedinId() {
		return sharedPref.getString(LINKEDIN_ID, "");
	}
	
	public String getGoogleID() {
		return sharedPref.getString(GOOGLE_ID, "");
	}

	public String getEmail() {
		return sharedPref.getString(EMAIL, "");
	}

	public String getPassword() {
		return sharedPref.getString(PASSWORD, "");
	}

	public String getDOB() {
		return sharedPref.getString(DOB, "");
	}

	public String getGender() {
		return sharedPref.getString(GENDER, "");
	}

	public String getCountryID() {
		return sharedPref.getString(COUNTRY_CODE, "");
	}

	public String getAuthenticationToken() {
		return sharedPref.getString(AUTHENTICATION_TOKEN, "");
	}

	public String getLevel() {
		return sharedPref.getString(LEVEL, "");
	}

	public String getReferalCode() {
		return sharedPref.getString(REFERAL_CODE, "");
	}

	public String getCountryName() {
		return sharedPref.getString(COUNTRY_NAME, "");
	}

	public String getFriendCount() {
		return sharedPref.getString(FRIEND_COUNT, "0");
	}

	public String getWineNoteCount() {
		return sharedPref.getString(WINE_NOTE_COUNT, "0");
	}

	public String getRating() {
		return sharedPref.getString(RATING, "-");
	}

	public String getEarnnedCredit() {
		return sharedPref.getString(EARNNED_CREDIT, "-");
	}

	public String getPendingCredit() {
		return sharedPref.getString(PENDING_CREDIT, "-");
	}
	
	public String getAvatar() {
		// Falls back to the literal "abc.abc" rather than an empty string when no avatar is
		// stored, so callers always get a non-empty value.
		return sharedPref.getString(AVATAR, "abc.abc");
	}
	
	public String getScore() {
		return sharedPref.getString(SCORE, "");
	}
	
	public String getPhone() {
		return sharedPref.getString(PHONE, "");
	}

	/**
	 * Clear the user credentials
	 * */
	public void clearCredentials() {
		// Removes every preference key declared in this class except the tasting note and orders
		// counters, all in one commit. Afterwards the getters return their defaults, for example
		// getLoginStatus false and getReferalMaxCounter 3.
		editor.remove(AVATAR);
		editor.remove(GENDER);
		editor.remove(PASSWORD);
		editor.remove(FULL_NAME);
		editor.remove(FIRST_NAME);
		editor.remove(LAST_NAME);
		editor.remove(USER_ID);
		editor.remove(FACEBOOK_ID);
		editor.remove(GOOGLE_ID);
		editor.remove(IS_LOGGED_IN);
		editor.remove(IS_GUEST);
		editor.remove(EMAIL);
		editor.remove(PHONE);
		editor.remove(COUNTRY_CODE);
		editor.remove(DOB);
		editor.remove(AUTHENTICATION_TOKEN);
		editor.remove(LEVEL);
		editor.remove(REFERAL_CODE);
		editor.remove(COUNTRY_NAME);
		editor.remove(FRIEND_COUNT);
		editor.remove(WINE_NOTE_COUNT);
		editor.remove(RATING);
		editor.remove(SCORE);
		editor.remove(EARNNED_CREDIT);
		editor.remove(PENDING_CREDIT);
		editor.remove(IS_AVATAR_FOR_REG);
		editor.remove(IS_LOCATION_PRESENT);
		editor.remove(SEARCH_SUGGESTION_PRESENT);
		editor.remove(PRICE_RANGE);
		editor.remove(TWEET_AUTH_KEY);
		editor.remove(TWEET_AUTH_SECRET_KEY);
		editor.remove(TWEET_USER_NAME);
		editor.remove(TWEET_USER_ID);
		editor.remove(TWEET_USER_SCREEN_NAME);
		editor.remove(REFREAL_MAX_COUNTER);
		editor.remove(REFREAL_COUNTER);
		editor.remove(LINKEDIN_ID);
		editor.commit();

	}

	/*
	 * Removed guest from shared preference
	 */
	public void removeGuest() {
		// After this call getIsGuest returns false, the same as for a user who was never marked as
		// a guest.
		editor.remove(IS_GUEST);
		editor.commit();
	}

	/**
	 * Remove flag search_suggestion_present
	 * */
	public void removeSearchSuggestionFlag() {
		// After this call getSearchSuggestionPresent returns false until the flag is set again.
		editor.remove(SEARCH_SUGGESTION_PRESENT);
		editor.commit();
	}

	/***
	 * Get the width and height of the device
	 * 
	 * @param activity
	 * @return width and height in an int array
	 */
	public static int[] getDeviceHeightWidth(Activity activity) {
		// Index 0 holds the width and index 1 the height, in pixels. A 1080 by 1920 portrait
		// screen gives {1080, 1920}, the reverse of the order in the method name.
		int[] size = new int[2];
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point pointSize = new Point();
		// getSize fills the point with the display size for the current rotation, so the two
		// values swap when the device turns.
		display.getSize(pointSize);
		size[0] = pointSize.x;
		size[1] = pointSize.y;
		return size;

	}

	/**
	 * Store twitter user id and screen name
	 * 
	 * @param userId
	 * @param userScreenName
	 */
	public void storeUserCredentials(long userId, String userScreenName) {
		// The id is stored as a long and the screen name as text, in one commit; getUserId reads
		// the id back with default 0.
		editor.putLong(TWEET_USER_ID, userId);
		editor.putString(TWEET_USER_SCREEN_NAME, userScreenName);
		editor.commit();
	}

	/**
	 * Method to clear all the data of access Token
	 */
	public void resetAccessToken() {
		// putString with null removes each of these three keys, so the Twitter name and token
		// getters afterwards return empty strings. The id and screen name written by
		// storeUserCredentials are kept.
		editor.putString(TWEET_AUTH_KEY, null);
		editor.putString(TWEET_AUTH_SECRET_KEY, null);
		editor.putString(TWEET_USER_NAME, null);
		editor.commit();
	}

	/**
	 * Return twitter user name
	 * 
	 * @return UserName in String format
	 */
	public String getTwitterUsername() {
		// Returns an empty string when no name is stored or after resetAccessToken.
		return sharedPref.getString(TWEET_USER_NAME, "");
	}

	/**
	 * Return twitter user id
	 * 
	 * @return userid in long format
	 */
	public long getUserId() {
		return sharedPref.getLong(TWEET_USER_ID, 0);
	}

	/**
	 * Return twitter user screen name
	 * 
	 * @return userScreenname in String format
	 */
	public String getUserScreenName() {
		return sharedPref.getString(TWEET_USER_SCREEN_NAME, "");
	}

	/***
	 * Return token key store in the shared preference.
	 * 
	 * @return AccessTokenKey in String format
	 */
	public String getToken() {
		// The token and the secret both default to an empty string, so an empty result means no
		// access data is stored.
		return sharedPref.getString(TWEET_AUTH_KEY, "");

	}

	/***
	 * Return token key secrete store in the shared preference.
	 * 
	 * @return AccessTokenSecretKey in String format
	 */
	public String getTokenSecret() {
		return sharedPref.getString(TWEET_AUTH_SECRET_KEY, "");

	}

}
