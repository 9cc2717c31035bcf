/*
 * Keeps the app's local SQLite store: it builds the schema, bulk-loads lookup lists (search
 * suggestions, wine types, grape varieties, volumes, countries) from model lists, reads them back
 * as models, and keeps a shopping cart. Bulk loads compile one INSERT, rebind it for each row and
 * run the whole list inside one transaction, so an exception on any row rolls back that batch.
 * Readers take cursor columns by position, so each index depends on the column order in the
 * matching CREATE TABLE string. Cart rows carry a JSON copy of the chosen vintage, written by
 * convertVintageToJsonObject and parsed by convertJSONObjectToCartVintage, and cart removals also
 * update the shared StaticDataStore.ExpressDeliveryProducts list.
 */
package controller;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.GrapeVarietyModel;
import ModelClasses.OtherProductModel;
import ModelClasses.SearchCountryModel;
import ModelClasses.SearchModel;
import ModelClasses.VolumeModel;
import ModelClasses.WineTypeModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.StaticDataStore;

/**
 * As a SQLiteOpenHelper subclass, the database is opened lazily by getReadableDatabase or
 * getWritableDatabase, and onCreate or onUpgrade runs during that first open when the file is new
 * or its stored version is lower than DATABASE_VERSION. Several methods call db.close() when they
 * finish; the next helper call reopens the database, so each public method can be called on its
 * own without setup.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

	/**
	 * Public log tag; most methods below log under their own literal tags instead, and only
	 * addToCartItem uses this same text.
	 */
	public static final String TAG = "DatabaseHandler.java";

	// Database Version
	private static final int DATABASE_VERSION = 5;

	// Database Name
	private static final String DATABASE_NAME = "Epicurio";

	// Table names
	private static final String TABLE_CAPTION = "Captions";
	/**
	 * Each Country row holds one country's settings as TEXT: code, credit amounts, currency code
	 * and sign, maturity age, price range, support number and timezone.
	 */
	private static final String TABLE_COUNTRY = "Country";
	private static final String TABLE_VERSION = "version";
	private static final String TABLE_PRICE_RANGE = "PriceRange";
	/**
	 * Cart is the only table whose rows are changed one at a time, through addToCartItem,
	 * removeFromCart and emptyTheCart; rows are matched by product_id, not by id.
	 */
	private static final String TABLE_CART = "Cart";
	public static final String TABLE_FILTER_COUNTRY = "Filter_country";

	// Suggestion Table Name
	public static final String TABLE_SUGGESTION = "suggestions";

	/**
	 * Has the same four columns as suggestions but no primary key, so it accepts repeated ids;
	 * rows written through create() are kept unique by name because create() checks checkIfExists
	 * first.
	 */
	public static final String TABLE_SUGGESTION_HISTORY = "suggestionHistory";

	// Wine Type Table
	public static final String TABLE_WINE_TYPE = "wine_type";

	// Wine type groups Table
	public static final String TABLE_WINE_TYPE_GROUPS = "wine_type_groups";

	// Wine characteristics Table
	public static final String TABLE_WINE_CHARACTERISTICS = "wine_characteristics";

	// Wine volume Table
	public static final String TABLE_WINE_VOLUME = "wine_volumes";

	// Volume(Container) Table
	public static final String TABLE_VOLUME = "volume";

	// Wine place of purchase Table
	public static final String TABLE_PLACE_OF_PURCHASE = "wine_place_of_purchase";

	// Wine grapes variety Table
	public static final String TABLE_GRAPE_VERIETY = "wine_grape_veriety";

	// Country Table - column names
	public static final String CODE = "code";
	/**
	 * These names match the fourth to seventh columns of CREATE_COUNTRY_TABLE, which insertCountry
	 * fills with numbers turned to text and the readers turn back into int with Integer.parseInt.
	 */
	public static final String CREDIT_FOR_ONE_BUCK = "creditForOneBuck";
	public static final String CREDIT_AFTER_PURCHASE = "creditAfterPurchase";
	public static final String CREDIT_AFTER_APPROVE = "creditAfterApprove";
	public static final String CREDIT_OF_REGISTER = "creditOfRegister";
	public static final String MATURITY_AGE = "maturityAge";
	public static final String PRICE_RANGE = "priceRange";
	public static final String SUPPORT_MOBILE = "supportMobile";
	public static final String TIMEZONE = "timezone";

	// Cart Table - column names
	private static final String WINE_ID = "id";
	/**
	 * Used as ContentValues keys in addToCartItem; each key has to equal a column name in
	 * CREATE_TABLE_CART, or the insert or update fails for the unknown column.
	 */
	private static final String PRODUCT_ID = "product_id";
	private static final String WINERY = "winery";
	private static final String TITLE = "title";
	private static final String REGION_COUNTRY = "region_country";
	private static final String TYPE = "type";
	private static final String TYPEID = "type_id";
	private static final String YEAR = "year";
	private static final String QUANTITY = "quantity";
	private static final String PRICE_PER_UNIT = "price_per_unit";
	private static final String CURRENCY_CODE = "currencyCode";
	private static final String CURRENCY_SIGN = "currencySign";
	private static final String FREE_DELIVERY_QUAN = "free_delivery_quan";
	private static final String WINE_IMAGE = "wine_image";
	private static final String CONTAINER = "container";
	/**
	 * Holds the JSON text built by convertVintageToJsonObject; getCartItems parses it back at
	 * cursor index 15.
	 */
	private static final String VINTAGEOBJ = "vintage_obj";

	// Suggestions Table - column names
	public static final String itemId = "id";
	/**
	 * Shared by readSuggestion, checkIfExists and create as the column holding the suggestion
	 * text; getSearchSuggestionCursor spells out the same column by hand.
	 */
	public static final String name = "name";
	public static final String suggestionDate = "suggestionDate";

	// Wine type Table - column names
	public static final String fieldObjectId = "id";
	public static final String aging_type = "aging_type";
	/**
	 * Column names that readSuggestion reads by name and create writes; the suggestion tables name
	 * these columns createdAt and updatedAt.
	 */
	public static final String dateCreatedAt = "createdAt";
	public static final String is_active = "is_active";
	public static final String fieldObjectName = "name";
	public static final String search_key = "search_key";
	public static final String slug = "slug";
	public static final String dateUpdatedAt = "updatedAt";
	public static final String wine_type_group_id = "wine_type_group_id";

	// volume Table - column names
	public static final String weight = "weight";

	// Create table statements
	public static final String CREATE_CAPTION_TABLE = "CREATE TABLE Captions(caption TEXT,identifier TEXT,last_update TEXT)";
	/**
	 * Column order fixes two sets of positions: insertCountry binds column n at index n, and
	 * getAllCountries and getCountryById read it at cursor index n-1. For example, currencyCode is
	 * the 8th column, so it is bound at 8 and read with getString(7).
	 */
	public static final String CREATE_COUNTRY_TABLE = "CREATE TABLE Country(code TEXT,countryId TEXT,createdAt TEXT,creditForOneBuck TEXT,creditAfterPurchase TEXT,creditAfterApprove TEXT,creditOfRegister TEXT,currencyCode TEXT,currencySign TEXT,id TEXT,is_active TEXT,maturityAge TEXT,name TEXT,priceRange TEXT,search_key TEXT,slug TEXT,supportMobile TEXT,timezone TEXT,updatedAt TEXT)";
	public static final String CREATE_VERSION_TABLE = "CREATE TABLE version(id TEXT,name TEXT,version_code TEXT)";
	public static final String CREATE_FILTER_COUNTRY_TABLE = "CREATE TABLE Filter_country(id TEXT,countrycode TEXT,countryNname TEXT)";
	public static final String CREATE_PRICE_RANGE_TABLE = "CREATE TABLE PriceRange(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)";
	/**
	 * id is a TEXT PRIMARY KEY, so inserting an id that is already stored makes execute throw in
	 * insertSearchSuggestion, and that whole batch is rolled back.
	 */
	public static final String CREATE_SUGGESTION_TABLE = "CREATE TABLE suggestions ( id TEXT PRIMARY KEY , name TEXT, createdAt TEXT, updatedAt TEXT ) ";
	public static final String CREATE_SUGGESTION_HISTORY_TABLE = "CREATE TABLE suggestionHistory ( id TEXT, name TEXT, createdAt TEXT, updatedAt TEXT ) ";
	/**
	 * is_active is TEXT: inserts write String.valueOf of the model's flag and readers use
	 * Boolean.parseBoolean, which gives true only for the text true in any case, and false for
	 * anything else or for null.
	 */
	public static final String CREATE_TABLE_WINE_TYPE = "CREATE TABLE wine_type ( id TEXT, aging_type TEXT, createdAt TEXT, is_active TEXT, name TEXT, search_key TEXT, slug TEXT, updatedAt TEXT, wine_type_group_id INTEGER ) ";
	public static final String CREATE_TABLE_WINE_TYPE_GROUPS = "CREATE TABLE wine_type_groups ( id INTEGER, name TEXT, createdAt TEXT, updatedAt TEXT ) ";
	public static final String CREATE_TABLE_WINE_CHARACTERISTICS = "CREATE TABLE wine_characteristics ( id INTEGER, is_active TEXT, search_key TEXT, name TEXT, createdAt TEXT, updatedAt TEXT ) ";
	public static final String CREATE_TABLE_WINE_VOLUME = "CREATE TABLE wine_volumes ( id INTEGER, is_active TEXT, search_key TEXT, name TEXT, createdAt TEXT, updatedAt TEXT ) ";
	public static final String CREATE_TABLE_PLACE_OF_PURCHASE = "CREATE TABLE wine_place_of_purchase ( id INTEGER, is_active TEXT, search_key TEXT, name TEXT, createdAt TEXT, updatedAt TEXT ) ";
	public static final String CREATE_TABLE_GRAPE_VERIETY = "CREATE TABLE wine_grape_veriety ( id TEXT, is_active TEXT, search_key TEXT, name TEXT, slug TEXT, createdAt TEXT, updatedAt TEXT ) ";
	/**
	 * weight is the eighth and last column; insertVolume writes an empty string here when the
	 * model's weight is null or the text null.
	 */
	public static final String CREATE_TABLE_VOLUME = "CREATE TABLE volume ( id TEXT, is_active TEXT, search_key TEXT, name TEXT, slug TEXT, createdAt TEXT, updatedAt TEXT, weight TEXT ) ";
	/**
	 * Column positions 0 to 15 are the cursor indices used by getCartItems; quantity, at index 8,
	 * is also summed by getTotalCartItems, and product_id is the column every cart lookup and
	 * delete filters on.
	 */
	public static final String CREATE_TABLE_CART = "CREATE TABLE Cart ( id INTEGER, product_id INTEGER, winery TEXT, title TEXT, region_country TEXT, type TEXT,type_id TEXT, year TEXT, quantity INTEGER, price_per_unit REAL, currencyCode TEXT, currencySign TEXT, free_delivery_quan TEXT, wine_image TEXT, container TEXT, vintage_obj TEXT) ";

	/**
	 * Kept from the constructor; in this class it is only passed on to PreferenceUtils.
	 */
	Context context;
	/**
	 * createTables is run in order by onCreate and allTables is dropped by onUpgrade; a new table
	 * needs a CREATE string in the first array to be built on install and its name in the second
	 * to be rebuilt on a version bump.
	 */
	String[] createTables, allTables;
	/**
	 * Holds the search-suggestion flag that the insert methods set after writing their batch.
	 */
	PreferenceUtils preferenceUtils;

	public DataBaseHandler(Context context) {
		// Passing null as the CursorFactory gives default cursors; the name and version constants
		// pick the database file and decide when onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		preferenceUtils = new PreferenceUtils(context);
		createTables = new String[] { CREATE_CAPTION_TABLE, CREATE_COUNTRY_TABLE,
				CREATE_VERSION_TABLE, CREATE_FILTER_COUNTRY_TABLE,
				CREATE_PRICE_RANGE_TABLE, CREATE_SUGGESTION_TABLE,
				CREATE_SUGGESTION_HISTORY_TABLE, CREATE_TABLE_WINE_TYPE,
				CREATE_TABLE_WINE_TYPE_GROUPS, CREATE_TABLE_WINE_CHARACTERISTICS,
				CREATE_TABLE_WINE_VOLUME, CREATE_TABLE_PLACE_OF_PURCHASE,
				CREATE_TABLE_GRAPE_VERIETY, CREATE_TABLE_VOLUME, CREATE_TABLE_CART };

		allTables = new String[] { TABLE_CAPTION, TABLE_COUNTRY, TABLE_VERSION,
				TABLE_PRICE_RANGE, TABLE_CART, TABLE_FILTER_COUNTRY,
				TABLE_SUGGESTION_HISTORY, TABLE_SUGGESTION,
				TABLE_WINE_CHARACTERISTICS, TABLE_WINE_VOLUME,
				TABLE_PLACE_OF_PURCHASE, TABLE_GRAPE_VERIETY, TABLE_WINE_TYPE,
				TABLE_WINE_TYPE_GROUPS };

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the helper opens a database file that does not exist yet; the statements
		// run one after another in array order.
		for (String createTable : createTables) {
			db.execSQL(createTable);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops each table named in allTables and then rebuilds the schema through onCreate, so
		// any version increase discards the stored rows, cart items included, with no migration of
		// old data.
		for (String table : allTables) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	/**
	 * Empties six tables on logout but keeps their schema; the other tables keep their rows.
	 */
	public void LogoutDeleteTables() {
		// DELETE with no WHERE clause removes every row but keeps the table, so the insert methods
		// can reload these lists afterwards without piling new rows onto old ones in tables that
		// have no key.
		SQLiteDatabase sampleDB = this.getWritableDatabase();
		sampleDB.execSQL("delete from suggestions");
		sampleDB.execSQL("delete from wine_type");
		sampleDB.execSQL("delete from wine_grape_veriety");
		sampleDB.execSQL("delete from volume");
		sampleDB.execSQL("delete from Country");
		sampleDB.execSQL("delete from Cart");
		sampleDB.close();
	}

	// ------------------------ "Data Base Insertion Queries" ------------------------//

	// Insert All Search Suggestion
	public void insertSearchSuggestion(List<SearchModel> searchSuggestion) {
		// Compiling the statement once and rebinding it per row, all inside one transaction,
		// avoids a separate commit for each suggestion.
		SQLiteDatabase sampleDB = this.getWritableDatabase();

		String insert = "INSERT INTO suggestions VALUES (?,?,?,?);";
		// Only used to log how long the batch took, in milliseconds.
		long start = System.currentTimeMillis();
		Log.e("DataBasehandler", "Insertion started");
		try {
			SQLiteStatement insertion = sampleDB.compileStatement(insert);
			// Rows written after beginTransaction are committed only if setTransactionSuccessful
			// is reached; an exception on any row skips it, so endTransaction rolls back every row
			// of the list, not just the failing one.
			sampleDB.beginTransaction();

			for (int i = 0; i < searchSuggestion.size(); i++) {
				SearchModel searchModel = searchSuggestion.get(i);
				// Clears the previous row's values so no binding carries over if a later row
				// leaves a parameter unset.
				insertion.clearBindings();

				// Quotes are doubled before binding, and bindString stores the text as given, so a
				// term like it's is saved as it''s; create() doubles quotes the same way, so
				// checkIfExists compares text in the same form.
				String term = searchModel.getTerm().replaceAll("'", "''");

				// bindString throws IllegalArgumentException for a null value, so a model with a
				// null id or date ends the loop and the batch is rolled back.
				insertion.bindString(1, searchModel.getId());
				insertion.bindString(2, term);
				insertion.bindString(3, searchModel.getCreated_at());
				insertion.bindString(4, searchModel.getUpdated_at());
				insertion.execute();
			}
			sampleDB.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DataBasehandler", "Exception: " + e.getMessage());
		}

		// Sits outside the try so it runs on both paths: it commits when setTransactionSuccessful
		// ran and rolls back otherwise.
		sampleDB.endTransaction();
		// Runs after endTransaction on both paths, so the flag does not by itself show that rows
		// were committed; getAllSearchSuggestion counts the rows actually stored.
		preferenceUtils.setSearchSuggestionPresent(true);
		long diff = System.currentTimeMillis() - start;
		Log.e("DataBasehandler", "Insertion completed");
		Log.e("DataBasehandler", "Suggestion insertion time:" + String.valueOf(diff) + " ms");
		sampleDB.close();
	}

	// Insert All Wine Type
	public void insertWineType(List<WineTypeModel> wineType) {
		// Same batch pattern as insertSearchSuggestion; wine_type has no key, so running this
		// twice without clearing the table stores every type twice.
		SQLiteDatabase sampleDB = this.getWritableDatabase();
		String insert = "INSERT INTO wine_type VALUES (?,?,?,?,?,?,?,?,?);";
		long start = System.currentTimeMillis();
		Log.e("DataBasehandler", "Type Insertion started");
		try {
			SQLiteStatement insertion = sampleDB.compileStatement(insert);
			sampleDB.beginTransaction();
			for (int i = 0; i < wineType.size(); i++) {
				WineTypeModel type = wineType.get(i);
				insertion.clearBindings();
				insertion.bindString(1, type.getId());
				insertion.bindString(2, type.getAging_type());
				insertion.bindString(3, type.getCreated_at());
				// Stores the flag as text such as true or false, which getAllWineType turns back
				// with Boolean.parseBoolean.
				insertion.bindString(4, String.valueOf(type.is_active()));
				insertion.bindString(5, type.getName());
				insertion.bindString(6, type.getSearch_key());
				insertion.bindString(7, type.getSlug());
				insertion.bindString(8, type.getUpdated_at());
				// The group id goes into an INTEGER column as text; SQLite's column affinity
				// stores numeric text like 3 as the integer 3, and getString reads it back as 3.
				insertion.bindString(9, type.getWine_type_group_id());
				insertion.execute();
			}
			sampleDB.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DataBasehandler", "Exception: " + e.getMessage());
		}

		sampleDB.endTransaction();
		preferenceUtils.setSearchSuggestionPresent(true);
		long diff = System.currentTimeMillis() - start;
		Log.e("DataBasehandler", "Type Insertion completed");
		Log.e("DataBasehandler", "Type insertion time:" + String.valueOf(diff) + " ms");
		sampleDB.close();
	}

	// Insert All Grape Variety
	public void insertGrapeVariety(List<GrapeVarietyModel> grapeVariety) {
		// Seven bindings in the column order of CREATE_TABLE_GRAPE_VERIETY; unlike the suggestion
		// and wine-type loads, this batch sets no preference flag.
		SQLiteDatabase sampleDB = this.getWritableDatabase();
		String insert = "INSERT INTO wine_grape_veriety VALUES (?,?,?,?,?,?,?);";
		long start = System.currentTimeMillis();
		Log.e("DataBasehandler", "Grape Insertion started");
		try {
			SQLiteStatement insertion = sampleDB.compileStatement(insert);
			sampleDB.beginTransaction();
			for (int i = 0; i < grapeVariety.size(); i++) {
				GrapeVarietyModel grapeVarietyModel = grapeVariety.get(i);
				insertion.clearBindings();
				insertion.bindString(1, grapeVarietyModel.getId());
				insertion.bindString(2, String.valueOf(grapeVarietyModel.is_active()));
				insertion.bindString(3, grapeVarietyModel.getSearch_key());
				insertion.bindString(4, grapeVarietyModel.getName());
				insertion.bindString(5, grapeVarietyModel.getSlug());
				insertion.bindString(6, grapeVarietyModel.getCreated_at());
				insertion.bindString(7, grapeVarietyModel.getUpdated_at());
				insertion.execute();
			}
			sampleDB.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DataBasehandler", "Exception: " + e.getMessage());
		}

		sampleDB.endTransaction();
		long diff = System.currentTimeMillis() - start;
		Log.e("DataBasehandler", "Grape Insertion completed");
		Log.e("DataBasehandler", "Grape insertion time:" + String.valueOf(diff) + " ms");
		sampleDB.close();
	}

	// Insert Volume(Container)
	public void insertVolume(List<VolumeModel> volume) {
		// Eight bindings in the column order of CREATE_TABLE_VOLUME, inside one transaction like
		// the other bulk loads.
		SQLiteDatabase sampleDB = this.getWritableDatabase();
		String insert = "INSERT INTO volume VALUES (?,?,?,?,?,?,?,?);";
		long start = System.currentTimeMillis();
		Log.e("DataBasehandler", "Volume Insertion started");
		try {
			SQLiteStatement insertion = sampleDB.compileStatement(insert);
			sampleDB.beginTransaction();
			for (int i = 0; i < volume.size(); i++) {
				VolumeModel volumeModel = volume.get(i);
				// Starts empty so that a missing weight is stored as an empty string instead of
				// reaching bindString as null, which would throw. For example, a weight of null or
				// the text null becomes an empty string, while 750 is stored as 750.
				String wieght = "";
				if (!"null".equals(volumeModel.getWeight()) && volumeModel.getWeight() != null) {
					wieght = volumeModel.getWeight();
				}
				insertion.clearBindings();
				// Logs each row's index and the weight that will be stored, one line per volume.
				Log.e("DataBasehandler", "Weight @ " + String.valueOf(i) + " " + wieght);
				insertion.bindString(1, volumeModel.getId());
				insertion.bindString(2, String.valueOf(volumeModel.is_active()));
				insertion.bindString(3, volumeModel.getSearch_key());
				insertion.bindString(4, volumeModel.getName());
				insertion.bindString(5, volumeModel.getSlug());
				insertion.bindString(6, volumeModel.getCreated_at());
				insertion.bindString(7, volumeModel.getUpdated_at());
				insertion.bindString(8, wieght);
				insertion.execute();
			}
			sampleDB.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DataBasehandler", "Exception: " + e.getMessage());
		}

		sampleDB.endTransaction();
		long diff = System.currentTimeMillis() - start;
		Log.e("DataBasehandler", "Volume Insertion completed");
		Log.e("DataBasehandler", "Volume insertion time:" + String.valueOf(diff) + " ms");
		sampleDB.close();
	}

	// "Insert All Country"
	public void insertCountry(List<SearchCountryModel> countryList) {
		SQLiteDatabase sampleDB = this.getWritableDatabase();
		// Nineteen placeholders, one for each column of CREATE_COUNTRY_TABLE, bound in that column
		// order.
		String insert = "INSERT INTO Country VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		long start = System.currentTimeMillis();
		Log.e("DataBasehandler", "Country Insertion started");
		try {
			SQLiteStatement insertion = sampleDB.compileStatement(insert);
			sampleDB.beginTransaction();
			for (int i = 0; i < countryList.size(); i++) {
				SearchCountryModel model = countryList.get(i);
				insertion.clearBindings();
				String code = "";
				String country_id = "";
				String time_zone = "";
				String currency_code = "";
				String currency_sign = "";
				String maturity_age = "";
				String price_range = "";
				String search_key = "";
				String support_mobile = "";
				if (!"null".equals(model.getCode()) || model.getCode() != null) {
					code = model.getCode();
				}
				if (!"null".equals(model.getCountry_id()) || model.getCountry_id() != null) {
					country_id = model.getCountry_id();
				}
				if (!"null".equals(model.getTime_zone()) || model.getTime_zone() != null) {
					time_zone = model.getTime_zone();
				}
				if (!"null".equals(model.getCurrency_code()) || model.getCurrency_code() != null) {
					currency_code = model.getCurrency_code();
				}
				if (!"null".equals(model.getCurrency_sign()) || model.getCurrency_sign() != null) {
					currency_sign = model.getCurrency_sign();
				}
				if (!"null".equals(model.getMaturity_age()) || model.getMaturity_age() != null) {
					maturity_age = model.getMaturity_age();
				}
				if (!"null".equals(model.getPrice_range()) || model.getPrice_range() != null) {
					price_range = model.getPrice_range();
				}
				if (!"null".equals(model.getSearch_key()) || model.getSearch_key() != null) {
					search_key = model.getSearch_key();
				}
				if (!"null".equals(model.getSupport_mobile()) || model.getSupport_mobile() != null) {
					support_mobile = model.getSupport_mobile();
				}
				// String.valueOf turns a null String local into the text null instead of passing
				// null, so these bindings never throw on null; values bound straight from getters,
				// such as created_at, id, is_active, name, slug and updated_at, still throw on
				// null.
				insertion.bindString(1, String.valueOf(code));
				insertion.bindString(2, String.valueOf(country_id));
				insertion.bindString(3, model.getCreated_at());
				// The four credit values are stored as their decimal text, which the readers turn
				// back into int with Integer.parseInt.
				insertion.bindString(4, String.valueOf(model.getCredit_for_one_buck()));
				insertion.bindString(5, String.valueOf(model.getCredit_for_referer_after_purchase()));
				insertion.bindString(6, String.valueOf(model.getCredit_for_wine_note_after_approved()));
				insertion.bindString(7, String.valueOf(model.getCredit_on_register()));
				insertion.bindString(8, String.valueOf(currency_code));
				insertion.bindString(9, String.valueOf(currency_sign));
				insertion.bindString(10, model.getId());
				insertion.bindString(11, model.getIs_active());
				insertion.bindString(12, String.valueOf(maturity_age));
				insertion.bindString(13, model.getName());
				insertion.bindString(14, String.valueOf(price_range));
				insertion.bindString(15, String.valueOf(search_key));
				insertion.bindString(16, model.getSlug());
				insertion.bindString(17, String.valueOf(support_mobile));
				insertion.bindString(18, String.valueOf(time_zone));
				insertion.bindString(19, model.getUpdated_at());
				insertion.execute();
			}
			sampleDB.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DataBasehandler", "Exception: " + e.getMessage());
		}

		sampleDB.endTransaction();
		long diff = System.currentTimeMillis() - start;
		Log.e("DataBasehandler", "Country Insertion completed");
		Log.e("DataBasehandler", "Country insertion time:" + String.valueOf(diff) + " ms");
		sampleDB.close();
	}

	// ----------"Data Base Reading Queries"----------------//

	// Get all Country
	public List<SearchCountryModel> getAllCountries() {
		// Returns an empty list when Country has no rows; each row is mapped by column position,
		// with the same indices as getCountryById.
		List<SearchCountryModel> countryModels = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_COUNTRY;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				SearchCountryModel model = new SearchCountryModel();
				model.setCode(cursor.getString(0));
				model.setCountry_id(cursor.getString(1));
				model.setCreated_at(cursor.getString(2));
				// Integer.parseInt throws NumberFormatException for text that is not a whole
				// number, such as an empty string, and the exception leaves this method.
				model.setCredit_for_one_buck(Integer.parseInt(cursor.getString(3)));
				model.setCredit_for_referer_after_purchase(Integer.parseInt(cursor.getString(4)));
				model.setCredit_for_wine_note_after_approved(Integer.parseInt(cursor.getString(5)));
				model.setCredit_on_register(Integer.parseInt(cursor.getString(6)));
				model.setCurrency_code(cursor.getString(7));
				model.setCurrency_sign(cursor.getString(8));
				model.setId(cursor.getString(9));
				model.setIs_active(cursor.getString(10));
				model.setMaturity_age(cursor.getString(11));
				model.setName(cursor.getString(12));
				model.setPrice_range(cursor.getString(13));
				model.setSearch_key(cursor.getString(14));
				model.setSlug(cursor.getString(15));
				model.setSupport_mobile(cursor.getString(16));
				model.setTime_zone(cursor.getString(17));
				model.setUpdated_at(cursor.getString(18));
				countryModels.add(model);
			} while (cursor.moveToNext());
		}
		// close cursor
		cursor.close();

		return countryModels;
	}

	// Get Particular Country For ID
	public SearchCountryModel getCountryById(String country_id) {
		// Returns a new, unfilled SearchCountryModel rather than null when no row has this id;
		// when several rows share the id, the first row the cursor returns is used.
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_COUNTRY + " WHERE " + fieldObjectId
				+ " = ?";
		Log.d("DataBaseHandler", selectQuery);
		// The id is bound as a parameter, so its text never becomes part of the SQL string.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(country_id) });
		SearchCountryModel countryModel = new SearchCountryModel();
		if (cursor != null && cursor.moveToFirst()) {

			countryModel.setCode(cursor.getString(0));
			countryModel.setCountry_id(cursor.getString(1));
			countryModel.setCreated_at(cursor.getString(2));
			countryModel.setCredit_for_one_buck(Integer.parseInt(cursor.getString(3)));
			countryModel.setCredit_for_referer_after_purchase(Integer.parseInt(cursor.getString(4)));
			countryModel.setCredit_for_wine_note_after_approved(Integer.parseInt(cursor.getString(5)));
			countryModel.setCredit_on_register(Integer.parseInt(cursor.getString(6)));
			countryModel.setCurrency_code(cursor.getString(7));
			countryModel.setCurrency_sign(cursor.getString(8));
			countryModel.setId(cursor.getString(9));
			countryModel.setIs_active(cursor.getString(10));
			countryModel.setMaturity_age(cursor.getString(11));
			countryModel.setName(cursor.getString(12));
			countryModel.setPrice_range(cursor.getString(13));
			countryModel.setSearch_key(cursor.getString(14));
			countryModel.setSlug(cursor.getString(15));
			countryModel.setSupport_mobile(cursor.getString(16));
			countryModel.setTime_zone(cursor.getString(17));
			countryModel.setUpdated_at(cursor.getString(18));
		}
		return countryModel;
	}
	// Get all Wine Type
	public List<WineTypeModel> getAllWineType() {
		// Returns an empty list for an empty table; is_active is parsed from its text form and the
		// group id is returned as text.
		List<WineTypeModel> wineTypeList = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_WINE_TYPE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				WineTypeModel model = new WineTypeModel();
				model.setId(cursor.getString(0));
				model.setAging_type(cursor.getString(1));
				model.setCreated_at(cursor.getString(2));
				model.setIs_active(Boolean.parseBoolean(cursor.getString(3)));
				model.setName(cursor.getString(4));
				model.setSearch_key(cursor.getString(5));
				model.setSlug(cursor.getString(6));
				model.setUpdated_at(cursor.getString(7));
				model.setWine_type_group_id(cursor.getString(8));
				wineTypeList.add(model);
			} while (cursor.moveToNext());
		}
		// close cursor
		cursor.close();

		return wineTypeList;
	}
	// Get Particular Wine Type For ID
	public WineTypeModel getWineTypeById(String type_id) {
		// Returns an empty WineTypeModel instead of null when no row matches, so callers cannot
		// use null to detect a missing type.
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_WINE_TYPE + " WHERE " + fieldObjectId
				+ " = ?";
		Log.d("DataBaseHandler", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(type_id) });
		WineTypeModel wineTypeModel = new WineTypeModel();
		if (cursor != null && cursor.moveToFirst()) {
			wineTypeModel.setId(cursor.getString(0));
			wineTypeModel.setAging_type(cursor.getString(1));
			wineTypeModel.setCreated_at(cursor.getString(2));
			wineTypeModel.setIs_active(Boolean.parseBoolean(cursor.getString(3)));
			wineTypeModel.setName(cursor.getString(4));
			wineTypeModel.setSearch_key(cursor.getString(5));
			wineTypeModel.setSlug(cursor.getString(6));
			wineTypeModel.setUpdated_at(cursor.getString(7));
			wineTypeModel.setWine_type_group_id(cursor.getString(8));
		}
		return wineTypeModel;
	}
	// Get all Grape Variety
	public List<GrapeVarietyModel> getAllGrapesVariety() {
		// Maps all grape-variety rows by column position; an empty table gives an empty list.
		List<GrapeVarietyModel> grapeVarietyList = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_GRAPE_VERIETY;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GrapeVarietyModel model = new GrapeVarietyModel();
				model.setId(cursor.getString(0));
				model.setIs_active(Boolean.parseBoolean(cursor.getString(1)));
				model.setSearch_key(cursor.getString(2));
				model.setName(cursor.getString(3));
				model.setSlug(cursor.getString(4));
				model.setCreated_at(cursor.getString(5));
				model.setUpdated_at(cursor.getString(6));
				grapeVarietyList.add(model);
			} while (cursor.moveToNext());
		}
		// close cursor
		cursor.close();

		return grapeVarietyList;
	}
	// Get Particular Grape Variety For ID
	public GrapeVarietyModel getGrapeVarietyById(String grape_id) {
		// Returns an empty GrapeVarietyModel instead of null when the id is not found.
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_GRAPE_VERIETY + " WHERE " + fieldObjectId
				+ " = ?";
		Log.d("DataBaseHandler", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(grape_id) });
		GrapeVarietyModel grapeVarietyModel = new GrapeVarietyModel();
		if (cursor != null && cursor.moveToFirst()) {
			grapeVarietyModel.setId(cursor.getString(0));
			grapeVarietyModel.setIs_active(Boolean.parseBoolean(cursor.getString(1)));
			grapeVarietyModel.setSearch_key(cursor.getString(2));
			grapeVarietyModel.setName(cursor.getString(3));
			grapeVarietyModel.setSlug(cursor.getString(4));
			grapeVarietyModel.setCreated_at(cursor.getString(5));
			grapeVarietyModel.setUpdated_at(cursor.getString(6));
		}
		return grapeVarietyModel;
	}
	// Get all Volume
	public List<VolumeModel> getAllVolume() {
		// The weight at index 7 is an empty string for volumes that were loaded without a weight.
		List<VolumeModel> volumeList = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_VOLUME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				VolumeModel model = new VolumeModel();
				model.setId(cursor.getString(0));
				model.setIs_active(Boolean.parseBoolean(cursor.getString(1)));
				model.setSearch_key(cursor.getString(2));
				model.setName(cursor.getString(3));
				model.setSlug(cursor.getString(4));
				model.setCreated_at(cursor.getString(5));
				model.setUpdated_at(cursor.getString(6));
				model.setWeight(cursor.getString(7));
				volumeList.add(model);
			} while (cursor.moveToNext());
		}
		// close cursor
		cursor.close();

		return volumeList;
	}
	// Get Particular Volume For ID
	public VolumeModel getVolumeById(String volume_id) {
		// Returns an empty VolumeModel instead of null when no row matches the id.
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_VOLUME + " WHERE " + fieldObjectId + " = ?";
		Log.d("DataBaseHandler", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(volume_id) });
		VolumeModel volumeModel = new VolumeModel();
		if (cursor != null && cursor.moveToFirst()) {
			volumeModel.setId(cursor.getString(0));
			volumeModel.setIs_active(Boolean.parseBoolean(cursor.getString(1)));
			volumeModel.setSearch_key(cursor.getString(2));
			volumeModel.setName(cursor.getString(3));
			volumeModel.setSlug(cursor.getString(4));
			volumeModel.setCreated_at(cursor.getString(5));
			volumeModel.setUpdated_at(cursor.getString(6));
			volumeModel.setWeight(cursor.getString(7));
		}
		return volumeModel;
	}

	// Count all search suggestions in Database
	public int getAllSearchSuggestion() {
		// Builds a model for each row and returns only the list size, which is the number of
		// stored suggestions and 0 for an empty table.
		List<SearchModel> suggestionsList = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SUGGESTION;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				SearchModel suggestion = new SearchModel();
				suggestion.setId(cursor.getString(0));
				suggestion.setTerm(cursor.getString(1));
				suggestion.setCreated_at(cursor.getString(2));
				suggestion.setUpdated_at(cursor.getString(3));
				suggestionsList.add(suggestion);
			} while (cursor.moveToNext());
		}
		// close cursor
		cursor.close();

		return suggestionsList.size();

	}

	// Read up to five suggestions matching the search term
	public SearchModel[] readSuggestion(String searchTerm) {
		searchTerm.replaceAll("[']+", " \\ ");
		String sql = "";
		// The search text is bound to the LIKE placeholder rather than added to the SQL string.
		sql += "SELECT * FROM " + TABLE_SUGGESTION;
		// With the text wrapped in percent signs, LIKE matches it anywhere in the name, and
		// SQLite's default LIKE ignores case for ASCII letters, so ros matches Rosso.
		sql += " WHERE " + name + " LIKE ?";
		// id is TEXT, so DESC sorts ids as strings: 9 comes before 10 because the character 9
		// sorts after 1.
		sql += " ORDER BY id DESC";
		// LIMIT 0,5 means skip no rows and return at most five.
		sql += " LIMIT 0,5";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + searchTerm + "%" });
		int recCount = cursor.getCount();
		// The array length equals the row count, so every slot is filled and the result holds at
		// most five entries.
		SearchModel[] ObjectItemData = new SearchModel[recCount];
		int x = 0;

		if (cursor.moveToFirst()) {
			do {
				// Columns are looked up by name here, not by position as in the other readers.
				String objectTerm = cursor.getString(cursor.getColumnIndex(name));
				String objectCreatedAt = cursor.getString(cursor.getColumnIndex(dateCreatedAt));
				String objectUpdatedAt = cursor.getString(cursor.getColumnIndex(dateUpdatedAt));
				String objectSuggId = cursor.getString(cursor.getColumnIndex(itemId));
				SearchModel myObject = new SearchModel(objectSuggId, objectTerm, objectCreatedAt,
						objectUpdatedAt);
				ObjectItemData[x] = myObject;
				x++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Closes the database; the next helper call reopens it.
		db.close();
		return ObjectItemData;
	}

	// ------------------------ "Cart table methods" ------------------------//

	// Get all cart items
	public List<CartModel> getCartItems() {
		// Returns an empty list when the cart is empty; each row's vintage JSON is parsed back
		// into a CartVintageModel.
		List<CartModel> cartList = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CART;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		new DecimalFormat("#####0.00");
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CartModel cartArgument = new CartModel();
				cartArgument.setWine_id(cursor.getInt(0));
				cartArgument.setProduct_id(cursor.getInt(1));
				cartArgument.setWinery(cursor.getString(2));
				cartArgument.setTitle(cursor.getString(3));
				cartArgument.setRegionCountry(cursor.getString(4));
				cartArgument.setType(cursor.getString(5));
				cartArgument.setTypeID(cursor.getString(6));
				cartArgument.setYear(cursor.getString(7));
				cartArgument.setQuantity(cursor.getInt(8));
				cartArgument.setPricePerUnit(cursor.getDouble(9));
				cartArgument.setCurrency_code(cursor.getString(10));
				cartArgument.setCurrency_sign(cursor.getString(11));
				cartArgument.setFreeDelivery(cursor.getString(12));
				cartArgument.setWineImage(cursor.getString(13));
				cartArgument.setContainer(cursor.getString(14));
				String vintage = cursor.getString(15);
				// convertJSONObjectToCartVintage returns null when the stored JSON cannot be
				// parsed, so such an item has a null vintage model.
				CartVintageModel cartVintageModel = convertJSONObjectToCartVintage(vintage);
				cartArgument.setCartVintageModel(cartVintageModel);
				cartList.add(cartArgument);
			} while (cursor.moveToNext());
		}
		// close cursor
		cursor.close();

		return cartList;
	}

	// Sum of quantities of all cart items
	public int getTotalCartItems() {
		// Adds up the quantity of every cart row rather than counting rows; for example, rows with
		// quantities 2 and 3 give 5, and an empty cart gives 0.
		int total = 0;
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CART;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding up the quantity column
		if (cursor.moveToFirst()) {
			do {

				// Index 8 is the quantity column in CREATE_TABLE_CART.
				total += cursor.getInt(8);

			} while (cursor.moveToNext());
		}
		// close cursor
		cursor.close();

		return total;
	}

	// Insert the item into the cart, or update it if the product is already there
	public boolean addToCartItem(CartModel cartArg, boolean update) {
		boolean isSuccess;
		SQLiteDatabase db = this.getWritableDatabase();

		// getParticularItemQuantity runs its own query here only to log the stored quantity next
		// to the new one.
		Log.e("==DBHandler==", "Already quantity="
				+ String.valueOf(getParticularItemQuantity(cartArg)) + " New Quantity="
				+ String.valueOf(cartArg.getQuantity()));
		int quantity = cartArg.getQuantity();
		// cartArg must have a CartVintageModel with an OtherProductModel; both this call and the
		// next line dereference them.
		JSONObject vintageObject = convertVintageToJsonObject(cartArg.getCartVintageModel());

		ContentValues values = new ContentValues();
		OtherProductModel otherProductModel = cartArg.getCartVintageModel()
				.getOtherProductModel();

		Log.e("==DBHandler==", "Product_id=" + otherProductModel.getId() + "\n Wine id- "
				+ String.valueOf(cartArg.getWine_id()));
		values.put(WINE_ID, cartArg.getWine_id()); // Wine ID
		// The product id and the year, price, sign, picture and volume come from the vintage's
		// OtherProductModel, not from the CartModel fields of the same kind.
		values.put(PRODUCT_ID, otherProductModel.getId()); // Product Id
		values.put(WINERY, cartArg.getWinery()); // Wine winery
		values.put(TITLE, cartArg.getTitle()); // Wine Title
		values.put(REGION_COUNTRY, cartArg.getRegionCountry()); // Wine region
		values.put(TYPE, cartArg.getType());
		values.put(TYPEID, cartArg.getTypeID());
		values.put(YEAR, otherProductModel.getYear());
		// The quantity is written as given, so on an update it replaces the stored count rather
		// than adding to it: a stored 2 with a new quantity of 3 leaves 3.
		values.put(QUANTITY, quantity);
		values.put(PRICE_PER_UNIT, otherProductModel.getPrice());
		values.put(CURRENCY_CODE, cartArg.getCurrency_code());
		values.put(CURRENCY_SIGN, otherProductModel.getCurrency_sign());
		values.put(FREE_DELIVERY_QUAN, cartArg.getFreeDelivery());
		values.put(WINE_IMAGE, otherProductModel.getPicture());
		values.put(CONTAINER, otherProductModel.getVolume());
		values.put(VINTAGEOBJ, vintageObject.toString());
		// Integer.parseInt throws NumberFormatException for a product id that is not a whole
		// number, before anything is written.
		if (checkIfItemExistInCart(Integer.parseInt(otherProductModel.getId()))) {
			// If item exists, overwrite the stored row
			isSuccess = db.update(TABLE_CART, values, PRODUCT_ID + " = "
					+ otherProductModel.getId(), null) > 0;
		} else { // If item not exists, insert new one
			// insert returns the new row id, or -1 on failure, so the result is true only when a
			// row was added.
			isSuccess = db.insert(TABLE_CART, null, values) > 0;
			Log.e("==Adding Item in acrt==",
					"New in cart->"
							+ String.valueOf(checkIfItemExistInCart(Integer
									.parseInt(otherProductModel.getId())))
							+ " Added-> " + String.valueOf(isSuccess));
		}

		// Closes the database after the write; the logs below only report the outcome.
		db.close();
		if (isSuccess) {
			Log.e("DatabaseHandler.java", "ID- " + cartArg.getWine_id() + " Title- "
					+ cartArg.getTitle() + " saved to DB.");
		}
		return isSuccess;
	}

	// Get up to five matching search suggestions as a cursor
	public Cursor getSearchSuggestionCursor(String args) {
		// The returned cursor stays open and the caller must close it; the result is null only if
		// no database was returned.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = null;

		args.replaceAll("[']+", " \\ ");
		String sql = "";
		sql += "SELECT * FROM suggestions";
		sql += " WHERE name LIKE ?";
		sql += " ORDER BY id DESC";
		sql += " LIMIT 0,5";

		if (db != null) {
			// Same query as readSuggestion, but it returns the raw cursor, at most five rows with
			// all four columns.
			result = db.rawQuery(sql, new String[] { "%" + args + "%" });
		}
		return result;

	}

	public boolean create(SearchModel myObj, String tableName) {
		// Stays false when the name is already stored, so a false result can mean either a
		// duplicate or a failed insert.
		boolean createSuccessful = false;
		// Quotes are doubled in the same way as in insertSearchSuggestion, so the duplicate check
		// and the stored row both use the doubled form.
		String term = myObj.getTerm().replaceAll("'", "''");
		Log.d("Term=", term);
		// checkIfExists closes the database before returning, so the getWritableDatabase call
		// below opens it again.
		if (!checkIfExists(term, tableName)) {
			SQLiteDatabase db = this.getWritableDatabase();

			// Only the name and the two dates are written; id is left unset, so the new row's id
			// column is null.
			ContentValues values = new ContentValues();
			values.put(name, term);
			values.put(dateCreatedAt, myObj.getCreated_at());
			values.put(dateUpdatedAt, myObj.getUpdated_at());

			createSuccessful = db.insert(tableName, null, values) > 0;
			db.close();

			if (createSuccessful) {
				Log.d("DatabaseHandler.java", myObj.getTerm() + " created.");
			}
		}
		return createSuccessful;
	}

	public boolean checkIfExists(String objectName, String table) {
		boolean recordExists = false;

		SQLiteDatabase db = this.getReadableDatabase();

		// Matches the name exactly, case included, unlike the LIKE search in readSuggestion; the
		// table name is added to the SQL directly, so it must be a table with a name column.
		Cursor cursor = db.rawQuery("SELECT " + name + " FROM " + table + " WHERE " + name + " = ?",
				new String[] { String.valueOf(objectName) });

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				recordExists = true;
			}
		}
		cursor.close();
		// Closes the database before returning; callers that go on to write, such as create(),
		// reopen it.
		db.close();

		return recordExists;
	}

	public JSONObject convertVintageToJsonObject(CartVintageModel vintage_model) {
		// Builds the JSON stored in the cart's vintage_obj column; its keys must match those read
		// by convertJSONObjectToCartVintage.
		OtherProductModel vintage = vintage_model.getOtherProductModel();
		JSONObject vintageObj = new JSONObject();
		try {
			String url = "";
			String approved_picture_id = "";
			String third_party_url = "";
			// These three values become empty strings when null, so their keys are always present;
			// a null value in accumulate leaves the key out, and a missing key later makes
			// getString fail during parsing.
			if (vintage.getUrl() != null) {
				url = vintage.getUrl();
			}
			if (vintage.getThird_party_url() != null) {
				third_party_url = vintage.getThird_party_url();
			}
			if (vintage.getApproved_picture_id() != null) {
				approved_picture_id = vintage.getApproved_picture_id();
			}
			// On a new JSONObject each accumulate call acts as a plain put, since every key is
			// added only once.
			vintageObj.accumulate("approved_picture_id", approved_picture_id);
			vintageObj.accumulate("external_id", vintage.getExternal_id());
			vintageObj.accumulate("id", vintage.getId());
			vintageObj.accumulate("store_id", vintage.getStore_id());
			vintageObj.accumulate("views", vintage.getViews());
			vintageObj.accumulate("year", vintage.getYear());
			vintageObj.accumulate("price", vintage.getPrice());
			vintageObj.accumulate("url", url);
			vintageObj.accumulate("is_express_delivery", vintage.is_express_delivery());
			vintageObj.accumulate("availability", vintage.getAvailability());
			vintageObj.accumulate("wine_id", vintage.getWine_id());
			vintageObj.accumulate("in_stock", vintage.isIn_stock());
			vintageObj.accumulate("picture", vintage.getPicture());
			vintageObj.accumulate("volume", vintage.getVolume());
			vintageObj.accumulate("currency", vintage.getCurrency());
			vintageObj.accumulate("currency_sign", vintage.getCurrency_sign());
			vintageObj.accumulate("buy_with_epicurio", vintage.isBuy_with_epicurio());
			vintageObj.accumulate("third_party_url", third_party_url);
			// The selected flag is taken from the CartVintageModel, not from the
			// OtherProductModel.
			vintageObj.accumulate("selected", vintage_model.isSelected());
		} catch (Exception e) {
			// The exception is logged and the object is returned with whatever keys were added
			// before the failure.
			Log.e("===BC ==", "Exception convertVintageToJsonObject " + e.getMessage());
			e.printStackTrace();
		}
		return vintageObj;
	}

	// Check if product id already exists in the cart table
	public boolean checkIfItemExistInCart(int product_id) {
		boolean recordExists = false;

		SQLiteDatabase db = this.getReadableDatabase();

		// product_id is an INTEGER column, so SQLite gives the quoted value numeric affinity and
		// '12' matches the stored 12.
		Cursor cursor = db.rawQuery("SELECT " + PRODUCT_ID + " FROM " + TABLE_CART + " WHERE "
				+ PRODUCT_ID + " = '" + product_id + "'", null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				recordExists = true;
			}
		}
		cursor.close();
		return recordExists;
	}

	// Get the stored quantity of the item's product in the cart table
	public int getParticularItemQuantity(CartModel _cartItem) {
		// Looks up the item's product id and returns the quantity of the first matching row, or 0
		// when the product is not in the cart.
		int quantity = 0;
		CartModel cartItem = _cartItem;

		SQLiteDatabase db = this.getReadableDatabase();

		// The id is bound as a string; the INTEGER affinity of product_id makes numeric text like
		// 12 compare equal to the stored number.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CART + " WHERE " + PRODUCT_ID + " = ?",
				new String[] { String.valueOf(cartItem.getCartVintageModel().getOtherProductModel().getId()) });

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					quantity = cursor.getInt(cursor.getColumnIndex(QUANTITY));
				}
			}
		}
		cursor.close();
		Log.e("==Quantity in DB==", String.valueOf(quantity));
		return quantity;
	}

	// Get the stored quantity of a product in the cart table
	public int getParticularItemQuantity(String product_id) {
		// Same lookup as the CartModel version but takes the product id directly; returns 0 when
		// no row matches.
		int quantity = 0;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CART + " WHERE " + PRODUCT_ID + " = ?",
				new String[] { String.valueOf(product_id) });

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					quantity = cursor.getInt(cursor.getColumnIndex(QUANTITY));
				}
			}
		}
		cursor.close();
		Log.e("==Quantity in DB==", String.valueOf(quantity));
		return quantity;
	}

	public CartVintageModel convertJSONObjectToCartVintage(String vintageJson) {

		// Stays null when parsing fails, so callers receive null rather than an exception.
		CartVintageModel vintageModel = null;

		try {

			JSONObject vintageObj = new JSONObject(vintageJson);
			// Arguments follow the OtherProductModel constructor's parameter order, not the order
			// of the JSON keys; price is read last as a double, and any missing key makes
			// getString or getBoolean throw.
			OtherProductModel vintage = new OtherProductModel(
					vintageObj.getString("approved_picture_id"),
					vintageObj.getString("external_id"), vintageObj.getString("id"),
					vintageObj.getString("store_id"), vintageObj.getString("views"),
					vintageObj.getString("year"), vintageObj.getString("url"),
					vintageObj.getBoolean("is_express_delivery"),
					vintageObj.getString("availability"),
					vintageObj.getString("wine_id"), vintageObj.getString("picture"),
					vintageObj.getString("volume"),
					vintageObj.getString("currency"),
					vintageObj.getString("currency_sign"),
					vintageObj.getString("third_party_url"),
					vintageObj.getBoolean("in_stock"),
					vintageObj.getBoolean("buy_with_epicurio"), vintageObj.getDouble("price"));

			// Rebuilds the CartVintageModel with the stored selected flag.
			vintageModel = new CartVintageModel(vintage, vintageObj.getBoolean("selected"));
		} catch (Exception e) {
			// Any JSON error is logged and the method falls through to return null.
			Log.e("===BC ho gyi==", "Exception " + e.getMessage());
		}
		return vintageModel;
	}

	public JSONArray getCartArray() {
		// Produces one object per cart row with its quantity and product id; for example, two rows
		// give [{"quantity":2,"product_id":"15"},{"quantity":1,"product_id":"20"}].
		JSONArray cartArray = new JSONArray();
		try {
			List<CartModel> cartItems = getCartItems();
			Log.e("==Cart== ", "Total item=" + String.valueOf(cartItems.size()));
			for (int i = 0; i < cartItems.size(); i++) {
				CartModel cartItem = cartItems.get(i);
				JSONObject cartObject = new JSONObject();
				cartObject.accumulate("quantity", cartItem.getQuantity());
				Log.e("==Cart== ", "cartObject=" + cartItem.getTitle());
				// The product id is read from the parsed vintage JSON, not from the product_id
				// column.
				cartObject.accumulate("product_id", cartItem.getCartVintageModel()
						.getOtherProductModel().getId());
				// put at index i fills the array in the same order as the cart rows.
				cartArray.put(i, cartObject);
			}
		} catch (Exception e) {
			// Any exception, such as a row whose vintage could not be parsed, stops the loop, and
			// the entries added so far are returned.
			e.printStackTrace();
		}
		return cartArray;
	}

	/**
	 * Deletes every cart row with the item's product id and drops that product from
	 * StaticDataStore.ExpressDeliveryProducts.
	 */
	public void removeFromCart(CartModel cart_arg) {

		// The product id comes from the vintage model, so cart_arg needs a CartVintageModel with
		// an OtherProductModel.
		SQLiteDatabase db = this.getWritableDatabase();
		String product_id = String.valueOf(cart_arg.getCartVintageModel().getOtherProductModel()
				.getId());
		// Deletes every cart row with this product id, bound as a parameter.
		String query = "delete from " + TABLE_CART + " where " + PRODUCT_ID + "=?";
		db.execSQL(query, new Object[] { product_id });
		db.close();

		// Removes entries of the shared express-delivery list whose product id equals the removed
		// item's id, so the list follows the cart table.
		for (int i = 0; i < StaticDataStore.ExpressDeliveryProducts.size(); i++) {
			if (product_id.equals(StaticDataStore.ExpressDeliveryProducts.get(i).getProduct_id())) {
				StaticDataStore.ExpressDeliveryProducts.remove(i);
			}
		}

	}

	public void emptyTheCart() {

		// Deletes every cart row and then clears the shared express-delivery list, so the table
		// and the list both end up empty.
		SQLiteDatabase db = this.getWritableDatabase();

		String query = "delete from " + TABLE_CART;
		db.execSQL(query);
		db.close();
		StaticDataStore.ExpressDeliveryProducts.clear();
	}
}
