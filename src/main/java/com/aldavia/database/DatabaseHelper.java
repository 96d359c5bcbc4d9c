/*
 * Keeps the app's local SQLite cache: assets and promotions, map locations, one settings row,
 * key-value system items, asset and trace logs, inbox items, image and file references, and
 * purchase transactions. A single shared helper is built by createInstance, and OpenDB must run
 * before any query because every method works through mDB. When the framework finds no database
 * file it calls onCreate, which builds all tables and seeds defaults; CheckDBVersion deletes the
 * file when the stored schema version is not 1.3, so that onCreate runs again. Most writes first
 * select to test whether the row exists, then insert or update inside a short transaction. Reads
 * map cursor columns by position into JSONObject, JSONArray or small holder types.
 */
package com.aldavia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.aldavia.InboxError.InboxError;
import com.aldavia.TransactionManager.TransactionItem;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.util.DateUtils;
import com.aldavia.util.FileUtils;
import com.aldavia.util.LibraryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate on first open of a missing file.
 * onUpgrade is empty, so schema changes depend on CheckDBVersion deleting the file rather than on
 * the version number.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Only the transaction table methods use these name constants; every other table name appears
	 * as a literal inside its SQL strings, so renaming one of these affects only the transaction
	 * methods.
	 */
	private static String TABLE_TRANSACTIONS = "TransactionTable";
	private static String COLUMN_TRANSACTION_ID = "transaction_id";
	private static String COLUMN_STATUS = "status";
	private static String COLUMN_TRANSACTION_IDENTIFIERS = "transaction_identifiers";

	/**
	 * The one shared helper. createInstance sets it only while it is null, and
	 * setResetDatabaseHelper clears it.
	 */
	private static DatabaseHelper _instance;
	/**
	 * Handle used by every query. OpenDB sets it, and onCreate sets it during first creation; it
	 * stays null until then. The Create and Clear methods catch NullPointerException, while most
	 * other methods would throw on a null handle.
	 */
	private SQLiteDatabase mDB;

	/**
	 * Coordinate and radius from the last GetLocationArray call. They persist between calls, so a
	 * later call with a null coordinate and no user location reuses the previous coordinate.
	 */
	private LatLng geoCoord;
	private int geoRadius;

	// ================= DATABASE TYPES ===================
	
	public enum LogAssetType { _promotion, _survey, _poll, _video, _article, _message, _inappmessage }
	/**
	 * The ordinal of each constant here and in LogAssetType is what AssetLog stores in its type
	 * and event columns, so reordering or inserting constants changes which stored rows they
	 * match.
	 */
	public enum LogEventType { _viewed, _saved, _redeemed, _share, _answerd }
	
	// ====================================================
	
	private class LocationComparator implements Comparator<JSONObject> {

		/**
		 * Orders by tmp_distance, ascending. If object1 lacks the key, object2 is never read, both
		 * stay 0 and the pair compares equal; if only object2 lacks it, object2 counts as distance
		 * 0 and sorts first.
		 */
		@Override
        public int compare(JSONObject object1, JSONObject object2) {
			double i1 = 0;
			double i2 = 0;
			try {
				i1 = object1.getDouble("tmp_distance");
				i2 = object2.getDouble("tmp_distance");
			}
			catch(JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}

			return Double.compare(i1, i2);
        }
	}
	
	/**
	 * Compares only the first two dot-separated parts of the stored "major.minor" string with 1.3.
	 * For example, a stored "1.2" gives minor 2 against 3, so the file is deleted; "1.3.7" keeps
	 * it. A stored value with no dot, or a non-numeric part, throws from indexing or parseInt, and
	 * nothing here catches it.
	 */
	public static void CheckDBVersion(Context context) {
		String storedVersion = lib_StoreData.GetStringValue(context, StoreDataType._database_version);
		if (storedVersion != null) {
			
			String[] versionSplit = storedVersion.split("\\.");
			int major_int_1 = Integer.parseInt(versionSplit[0]);
			int minor_int_1 = Integer.parseInt(versionSplit[1]);
			
			// Must match the version string onCreate stores; after a delete and recreate the two
			// agree, so the next check keeps the file.
			versionSplit = "1.3".split("\\.");
			int major_int_2 = Integer.parseInt(versionSplit[0]);
			int minor_int_2 = Integer.parseInt(versionSplit[1]);
			
			if ((major_int_2 != major_int_1) || (minor_int_2 != minor_int_1)) {
				// Any version change resets the database
				Log.d(MBLibrary.Tag, "Database file deleted.");
				// The database file is gone; the next getWritableDatabase call makes the framework
				// run onCreate, which rebuilds all tables.
				context.deleteDatabase(MBLibrary.dbName);
			}
			
		}
		else {
			Log.d(MBLibrary.Tag, "Database file deleted.");
			// No stored version at all, for example on first install, also counts as a mismatch.
			context.deleteDatabase(MBLibrary.dbName);
		}
	}
	
	// Only allow a single instance of Database Helper to be created
	public static DatabaseHelper createInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The first call wins. Later calls return the same object and ignore their arguments until
		// setResetDatabaseHelper clears the reference.
		if (_instance == null) {
			_instance = new DatabaseHelper(context, name, factory, version);
		}
		
		return _instance;
	}
	
	/**
	 * Private so that instances come only from createInstance. The database is not opened here;
	 * that happens in OpenDB through getWritableDatabase.
	 */
	private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	
	/**
	 * transaction_id is the primary key, so at most one row exists per id. The identifiers column
	 * holds the Gson JSON text written by InsertTransaction and UpdateTransaction.
	 */
	private void createTransactionTable() {
		String sql =  "CREATE TABLE IF NOT EXISTS "
					+ TABLE_TRANSACTIONS
					+ " ( " + COLUMN_TRANSACTION_ID + " VARCHAR PRIMARY KEY,"
					+ COLUMN_STATUS + " VARCHAR,"
					+ COLUMN_TRANSACTION_IDENTIFIERS + " VARCHAR)";
		
		try {
			mDB.execSQL(sql);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	// Must be called after the instantiation of DatabaseHelper
	public static DatabaseHelper getInstance() {
		// Both branches return the current reference, so null means createInstance has not run, or
		// setResetDatabaseHelper has cleared it since.
		if (_instance != null) {
			return _instance;
		}
		else {
			return null;
		}
	}

	/**
	 * Reads the current cursor row by position, so the select must list version_id, updated_at,
	 * favorite, public, global_used, game_played and then, only when getData is true, data. With
	 * isAll false, a row passes if either requested flag equals 1. For example, isFavorite true,
	 * isPublic false, fav 0 and pub 1 returns null. Returns null for rows that fail the filter.
	 */
	private JSONObject getJsonObjectHelperPromotion(boolean isAll, boolean isFavorite, boolean isPublic, boolean getData, Cursor cursor) {
		int updated_at = cursor.getInt(1);
		int fav = cursor.getInt(2);
		int pub = cursor.getInt(3);
		int global_used = cursor.getInt(4);
		int game_played = cursor.getInt(5);
		String data = null;
		if (getData == true) {
			data = cursor.getString(6);
		}

		boolean getIt = false;
		
		// isAll overrides both flag arguments; with isAll false and both flags false, no row is
		// returned.
		if (isAll) {
			getIt = true;
		}
		else {
			if (isPublic && (pub == 1)) {
				getIt = true;
			}
			if (isFavorite && (fav == 1)) {
				getIt = true;
			}
		}

		if (getIt) {
			JSONObject object = new JSONObject();
			try {
				object.put("updated_at", updated_at);
				object.put("favorite",fav);
				object.put("public", pub);
				object.put("global_used", global_used);
				object.put("game_played", game_played);

				if (data != null) {
					object.put("data", data);
				}

				return object;
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return null;
	}
	
	// ======================= DATABASE METHOD =====================
	
	public void OpenDB() {
		// getWritableDatabase runs onCreate first when the file is new; onCreate already assigns
		// mDB, and this line then assigns the same handle. Call this before any other instance
		// method.
		mDB  = getWritableDatabase();
	}
	
	public void CloseDB() {
		// mDB keeps pointing at the closed handle; SQLite calls on a closed database throw, so
		// call OpenDB again before further use.
		mDB.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Assigned from the argument because onCreate runs inside getWritableDatabase, before
		// OpenDB's own assignment returns, and the Create and Insert methods below read mDB.
		mDB = database;
		// Records the schema version that CheckDBVersion compares against, so this freshly built
		// file is kept on the next start.
		lib_StoreData.StoreStringItem(MBLibrary.getAppContext(), StoreDataType._database_version, "1.3");

		// The tables must exist before the seeding below: CreateSettingTable inserts its default
		// row itself, and the InsertSystemIdItem calls need SystemIdTable.
		CreateSQSCacheTable();
		CreateSettingTable();
		CreateLocationsTable();
		CreateSystemIdTable();
		CreateLogTable();
		CreateAppTraceLogTable();
		CreateAssetsTable();
		Create360ViewTable();
		CreateCachedImageTable();
		CreateInboxCacheTable();
		createFileManagerTable();
		createTransactionTable();

		// Default colors
		InsertSystemIdItem("PROMOTION_ACTIVATION_BUTTON_COLOR", -6118750);
		InsertSystemIdItem("PROMOTION_ACTIVATION_TEXT_COLOR", -16777216);
		InsertSystemIdItem("PROMOTION_ACTIVATION_BACK_COLOR", -921103);
		InsertSystemIdItem("PROMOTION_ACTIVATION_PIE_BACK_COLOR", -6118750);
		InsertSystemIdItem("SURVEY_TEXT_COLOR", -16777216);
		InsertSystemIdItem("SURVEY_SEND_BUTTON_COLOR", -6118750);
		InsertSystemIdItem("SURVEY_VIEW_BACK_COLOR", -921103);
		InsertSystemIdItem("GALERY_VIEW_BACK_COLOR", -921103);
		InsertSystemIdItem("SELECTED_TAB_COLOR", -6118750);
		InsertSystemIdItem("SELECTED_TAB_TITLE_COLOR", -1);
		InsertSystemIdItem("NON_SELECTED_TAB_TITLE_COLOR", -6118750);
		InsertSystemIdItem("ALERT_CLOSE_BUTTON", -6118750);
	}

	/**
	 * Does nothing, so raising the version passed to createInstance leaves existing tables and
	 * rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
	
	// ============= CLEAR TABLE ============
	
	public void ClearAssetsTable() {
		try {
			// Removes every row and keeps the table. Errors, including a null mDB, are printed and
			// swallowed, and the same holds for each Clear method below.
			mDB.execSQL("DELETE From AssetsTable");
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void ClearSystemIdTable() {
		try {
			// Also removes the seeded default colors, so GetSystemId returns -1 for them until
			// they are inserted again.
			mDB.execSQL("DELETE from SystemIdTable");
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void ClearSystemIdTableById(String key) {
		String queryStatement = "DELETE from SystemIdTable WHERE key=?";
		try {
			// String.valueOf turns a null key into the text "null", so a null argument deletes a
			// row whose key is literally "null", if one exists.
			mDB.execSQL(queryStatement, new Object[] {String.valueOf(key)});
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void ClearLocationTable() {
		try {
			mDB.execSQL("DELETE From Locations");
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void ClearSQSCacheTable() {
		try {
			// Queued messages not yet read through GetAllSQSCache are lost.
			mDB.execSQL("DELETE From SqsCacheTable");
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void ClearInboxCacheTable() {
		try {
			mDB.execSQL("DELETE From InboxCacheTable");
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	public void ClearCachedImageTable() {
		try {
			mDB.execSQL("DELETE From CachedImageTable");
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void ClearLogTable() {
		try {
			mDB.execSQL("DELETE from AssetLog");
		}
		catch(SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void ClearTraceLogTable() {
		try {
			mDB.execSQL("DELETE From AppTraceLog");
		}
		catch(SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	/**
	 * Empties the table built by createTransactionTable; GetAllTransactionList then returns an
	 * empty list.
	 */
	public void ClearTransactionTable() {
		String sql =  "DELETE From "
				+ TABLE_TRANSACTIONS;

		try {
			mDB.execSQL(sql);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void clearFileManagerTable() {
		try {
			mDB.execSQL("DELETE From FileManagerTable");
		}
		catch (SQLException | NullPointerException e) {	ThrowableExtension.printStackTrace(e); }
	}

	// ============ FAVORITE PROMOTION ===========
	public void ClearAllFavoritePromotion() {
		ContentValues values = new ContentValues();
		values.put("favorite", 0);

		mDB.beginTransaction();
		// A null where clause updates every row in AssetsTable, of any _type. This method has no
		// try block, so a null mDB throws to the caller.
		mDB.update("AssetsTable", values, null, null);
		mDB.setTransactionSuccessful();
		mDB.endTransaction();

		return;
	}
	
	// ============ DROP DATABASE ===========
	public void DeleteDatabase(Context context) {
		Log.d(MBLibrary.Tag, "Database file deleted.");
		// Deletes the file unconditionally, like the mismatch branch of CheckDBVersion. Neither
		// _instance nor mDB is changed here.
		context.deleteDatabase(MBLibrary.dbName);
	}
	
	// ============ CREATE TABLE ===========

	public void CreateSQSCacheTable() {
		// index_ INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns it when
		// InsertSQSCacheItem leaves it out. GetAllSQSCache reports it as "index", and
		// DeleteSQSCacheItem takes it back.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS SqsCacheTable(index_ INTEGER PRIMARY KEY, timestamp LONG, data varchar(100))";
		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
		
	}
	
	public void CreateSettingTable() {
		// After creating the table, writes the default row with id 1 through InsertSetting. That
		// call inserts only when id 1 is absent, so running this again keeps the stored settings.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS SettingTable(id Integer, enable_notification Integer, time_reminder_status Integer, time_reminder_value Integer, location_reminder_status Integer, ibeacon_reminder_status Integer, primary key(id))";
		
		try {
			mDB.execSQL(sql_cmd);
		
			// Set the default value
			SettingType setting = new SettingType();
			setting.enable_notification = 0;
			setting.time_reminder_status = 0;
			// The only non-zero default; the other four settings start at 0.
			setting.time_reminder_value = 2;
			setting.location_reminder_status = 0;
			setting.ibeacon_reminder_status = 0;
		
			InsertSetting(setting);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
		
	}
	
	public void CreateLocationsTable() {
		// Column order matters: GetLocationById reads positions 0 to 18, and
		// GetLocationCoordinateById reads latitude and longitude at 6 and 7. New columns belong at
		// the end.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS Locations(location_id INTEGER, title varchar(100) , formatted_address varchar(100), phone varchar(500), email varchar(500), website varchar(500), latitude Double, longitude Double, allow_trigger INTEGER, trigger_status INTEGER, radius INTEGER, pin_id INTEGER, pin_url varchar(100), pin_name varchar(10), icon_name varchar(50), icon_path varchar(50), opening_hr varchar(50), tags varchar(50), description varchar(1000), primary key(location_id))";
	
		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void CreateSystemIdTable() {
		// One row per key; a row holds int_value, str_value or both. GetSystemId reads position 1
		// and GetSystemString reads position 2 of SELECT *.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS SystemIdTable(key String, int_value Integer, str_value String, primary key(key))";
		
		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) {	ThrowableExtension.printStackTrace(e); }
		
	}
	
	public void CreateLogTable() {
		// The composite key allows one row per root, version, type and event; UpdateLogItem
		// increments that row's count instead of adding rows.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS AssetLog(root_id varchar(10), version_id varchar(10), type INTEGER, event INTEGER, count INTEGER, date INTEGER, answers varchar,primary key(root_id, version_id, type, event))";
	
		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) {	ThrowableExtension.printStackTrace(e); }
	}
	
	public void CreateAppTraceLogTable() {
		// At most one row per user_key and code. GetAppTraceLogItem and GetClosedTraceLogs read
		// the columns by position in this order.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS AppTraceLog(user_key varchar(50), code varchar(10), starttime long, endtime long , event varchar(50), "
				+ "primary key(user_key, code))";

		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void CreateAssetsTable() {
		// favorite, public and exclude hold 0 or 1. Insert sets all flags to 0. exclude 1 hides a
		// row from GetAsset and GetAllAssets, but the promotion info queries and IsAssetExist
		// ignore it.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS AssetsTable (_type varchar(10), version_id varchar(20), updated_at LONG, data varchar(100), global_used integer, game_played Integer, favorite Integer, public Integer, exclude Integer, primary key(_type, version_id))";
		
		try {
			mDB.execSQL(sql_cmd);	
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void Create360ViewTable() {
		// timestamp is in epoch seconds; the two-day cleanup in DeleteCashed360ViewImages compares
		// against it.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS _360ViewTable(index_ INTEGER PRIMARY KEY, promotion_id INTEGER, timestamp INTEGER, image_name varchar(50))";

		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	public void CreateCachedImageTable() {
		// The composite key rejects a second identical asset and file pair; SQLiteDatabase.insert
		// reports that by returning -1, and InsertCachedImageItem ignores the result.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS CachedImageTable(asset_id varchar(50), file_name varchar(50), "
				+ "primary key(asset_id, file_name))";

		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	public void CreateInboxCacheTable() {
		// inbox_id is unique, and item holds the whole JSON of the inbox entry; GetAllInboxData
		// parses it back and adds viewed.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS InboxCacheTable(inbox_id varchar(20) PRIMARY KEY, asset_id varchar(20), asset_type varchar(20), viewed INTEGER, item varchar(100))";

		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void createFileManagerTable() {
		// No uniqueness beyond index_, so one file name may appear under several assets;
		// GetFileManagerCountWithFileName counts those references.
		String sql_cmd = "CREATE TABLE IF NOT EXISTS FileManagerTable(index_ INTEGER PRIMARY KEY, asset_id varchar(50), filename varchar(50))";

		try {
			mDB.execSQL(sql_cmd);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	// ================== DELETE ITEMS =============================
	
	public void DeleteSQSCacheItem(int index) {
		// The quoted number still matches because SQLite applies the column's integer affinity to
		// the text operand before comparing, so '5' equals 5.
		String queryStatement = "Delete from SqsCacheTable WHERE index_='" + index + "'";
		try {
			mDB.execSQL(queryStatement);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void DeleteLocationById(int location_id) {
		// location_id is an int, so the concatenated statement holds only digits and an optional
		// minus sign.
		String queryStatement = "DELETE from Locations WHERE location_id=" + location_id;
		
		try {
			mDB.execSQL(queryStatement);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	public void DeleteInboxCacheItem(String inbox_id) {
		String queryStatement = "Delete from InboxCacheTable WHERE inbox_id=?";
		try {
			mDB.execSQL(queryStatement, new Object[] {String.valueOf(inbox_id)});
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	public void DeleteCachedImages(String asset_id) {
		String queryStatement = "Delete from CachedImageTable WHERE asset_id=?";
		try {
			mDB.execSQL(queryStatement, new Object[] {String.valueOf(asset_id)});
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	
	public void Delete360ViewById(int promotion_id) {
		// Removes rows only; the image files themselves stay on disk until
		// DeleteCashed360ViewImages removes old ones.
		String queryStatement = "DELETE From _360ViewTable WHERE promotion_id='" + promotion_id + "'";
		try {
			mDB.execSQL(queryStatement);
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
		
	}
	
	/**
	 * Works in epoch seconds with a cutoff two days back. For example, now 1000000 gives a cutoff
	 * of 827200, and rows stamped below it lose both their file and their row. When no row is old,
	 * the lookup returns null and nothing is deleted.
	 */
	public void DeleteCashed360ViewImages() {
		int nowTimestamp = (int)(System.currentTimeMillis() / 1000L);
		JSONArray needToClean = GetCashed360ViewImages(nowTimestamp);
		if (needToClean != null) {
			for (int i = 0; i < needToClean.length(); i++) {
				try {
					String fileName = needToClean.getString(i);
					// Names are resolved in the app's private files directory, where
					// getFileStreamPath points.
					File file = MBLibrary.getAppContext().getFileStreamPath(fileName);
					FileUtils.deleteFile(file);
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			
			// Uses the same nowTimestamp as the lookup above, so the rows deleted are the ones
			// whose files were just removed; a JSONException on one name skips only that file.
			int olderThan = nowTimestamp - (2 * 24 * 60 * 60);
			String queryStatement = "DELETE From _360ViewTable WHERE timestamp<'" + olderThan + "'";
			try {
				mDB.execSQL(queryStatement);
			}
			catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
		}
	}
	
	public void DeleteAsset(String _type, String version_id) {
		String queryStatement = "Delete from AssetsTable WHERE _type=? AND version_id=?";
		try {
			// Deletes at most one row, since _type and version_id form the primary key.
			mDB.execSQL(queryStatement, new Object[] {String.valueOf(_type), String.valueOf(version_id)});
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}

	/**
	 * Returns the count from SQLiteDatabase.delete: 0 when the id is absent and 1 otherwise,
	 * because transaction_id is the primary key. Unlike the methods above, errors are not caught
	 * here.
	 */
	public int DeleteTransaction(String transactionId) {
		return mDB.delete(TABLE_TRANSACTIONS, COLUMN_TRANSACTION_ID
				+ "=?", new String[] { transactionId });
	}

	// Drops the singleton so the next createInstance call builds a new helper
	public void setResetDatabaseHelper() {
		// Only the static reference is cleared; this object's mDB is not closed here, and holders
		// of this object keep using it.
		_instance = null;
	}
	
	public void DeleteFileManagerWithAssetId(String assetId) {
		String queryStatement = "DELETE From FileManagerTable Where asset_id=?";

		try {
			// Removes every reference the asset holds, so GetFileManagerCountWithFileName drops
			// for each of its files.
			mDB.execSQL(queryStatement, new Object[] {String.valueOf(assetId)});
		}
		catch (SQLException | NullPointerException e) { ThrowableExtension.printStackTrace(e); }
	}
	// ===================== INSERT TABLE ==========================

	public int Insert360ViewItem(int promotion_id, String image_name) {
		// Returns 1 when the promotion and image pair was new and has been inserted, and 0 when it
		// already existed. In that case the stored timestamp is kept, so the two-day age counts
		// from the first insert.
		int result = 0;
		int nowTimestamp = (int)(System.currentTimeMillis() / 1000L);
		String queryStatement = "SELECT * From _360ViewTable WHERE promotion_id='" + promotion_id + "' AND image_name=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(image_name)});
		if (cur.getCount() == 0) {
			result = 1;
			
			ContentValues values = new ContentValues();
			values.put("promotion_id", promotion_id);
			values.put("image_name", image_name);
			values.put("timestamp", nowTimestamp);
			
			mDB.beginTransaction();
			mDB.insert("_360ViewTable", null, values);

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();

		return result;
	}
	
	public int InsertSQSCacheItem(long timestamp,String data) {
		// Returns 1 whatever insert's result; the row's index_ is assigned by SQLite.
		ContentValues values = new ContentValues();
		values.put("timestamp", timestamp);
		values.put("data", data);

		mDB.beginTransaction();
		mDB.insert("SqsCacheTable", null, values);

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();

		return 1;
	}
	
	public int InsertSetting(SettingType setting) {
		// Insert-only for row id 1: returns 0 and leaves the stored values when the row exists, in
		// which case UpdateSetting changes them.
		int result = 0;
		String queryStatement = "SELECT * From SettingTable WHERE id=1";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() == 0) {
			result = 1;
			ContentValues values = new ContentValues();
			values.put("id", 1);
			values.put("enable_notification", setting.enable_notification);
			values.put("time_reminder_status", setting.time_reminder_status);
			values.put("time_reminder_value", setting.time_reminder_value);
			values.put("location_reminder_status", setting.location_reminder_status);
			values.put("ibeacon_reminder_status", setting.ibeacon_reminder_status);

			mDB.beginTransaction();
			mDB.insert("SettingTable", null, values);

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();

		return result;
	}
	
	public int InsertLocationItem(JSONObject object) {
		int result = 0;
		try {
			// Each listed key must be present in the JSON: getString, getInt, getDouble and
			// getJSONArray throw JSONException on a missing key, which is printed below, and no
			// row is inserted. The finally block still closes the cursor.
			String queryStatement = "SELECT * From Locations WHERE location_id=" + object.getInt("location_id");
			Cursor cur = mDB.rawQuery(queryStatement, null);
			try {
			if (cur.getCount() == 0) {
				ContentValues values = new ContentValues();

				result = 1;
				values.put("location_id", object.getInt("location_id"));
				values.put("title", object.getString("title"));
				values.put("formatted_address", object.getString("formatted_address"));
				values.put("phone", object.getString("phone"));
				values.put("email", object.getString("email"));
				values.put("website", object.getString("website"));
				values.put("latitude", object.getDouble("latitude"));
				values.put("longitude", object.getDouble("longitude"));
				values.put("allow_trigger", object.getInt("allow_trigger"));
				// A new location starts with trigger_status 0, whatever the input holds;
				// UpdateLocationStatus changes it later.
				values.put("trigger_status", 0);
				values.put("radius", object.getInt("radius"));
				values.put("pin_id", object.getInt("pin_id"));
				values.put("pin_url", object.getString("pin_url"));
				values.put("pin_name", object.getString("pin_name"));
				values.put("icon_name", object.getString("icon_name"));
				values.put("icon_path", object.getString("icon_path"));
				// The arrays are stored as JSON text; GetLocationById parses them back under the
				// names opening_hours and tags.
				values.put("opening_hr", (object.getJSONArray("opening_hours")!=null)?object.getJSONArray("opening_hours").toString():new JSONArray().toString());
				values.put("tags", (object.getJSONArray("tags")!=null)?object.getJSONArray("tags").toString():new JSONArray().toString());
				values.put("description", object.getString("description"));

				mDB.beginTransaction();
				mDB.insert("Locations", null, values);

				// If the database was closed before this line executes, then you've got a problem
				mDB.setTransactionSuccessful();
				mDB.endTransaction();
			}
			} finally {
				cur.close();
			}
		}
		catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

		return result;
	}
	
	/**
	 * Insert-only: an existing key keeps its value and the result is 0, and UpdateSystemIdItem
	 * changes it. str_value stays null on rows made here.
	 */
	public int InsertSystemIdItem(String id, int value) {
		int result = 0;
		String queryStatement = "SELECT * From SystemIdTable WHERE key=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(id)});
		if (cur.getCount() == 0) {
			ContentValues values = new ContentValues();
			result = 1;
			values.put("key", id);
			values.put("int_value", value);

			mDB.beginTransaction();
			mDB.insert("SystemIdTable", null, values);

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();

		return result;
	}
	
	/**
	 * Shares the table with int items: if the key was created by InsertSystemIdItem, this call
	 * finds it, inserts nothing and returns 0, so str_value stays null.
	 */
	public int InsertSystemStringItem(String id, String value) {
		int result = 0;
		String queryStatement = "SELECT * From SystemIdTable WHERE key=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(id)});
		if (cur.getCount() == 0) {
			ContentValues values = new ContentValues();
			result = 1;
			values.put("key", id);
			values.put("str_value", value);

			mDB.beginTransaction();
			mDB.insert("SystemIdTable", null, values);

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();

		return result;
	}
	
	/**
	 * Returns 1 only for a new type and version pair; the new row starts with favorite,
	 * game_played, public and exclude at 0. An existing row is left unchanged.
	 */
	public int InsertAssetItem(String _type, String version_id, long updated_at, String data, int global_used)
	{
		int result = 0;
		String queryStatement = "SELECT version_id from AssetsTable WHERE _type=? AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(_type), String.valueOf(version_id)});
		if (cur.getCount() == 0) {
			result = 1;
			ContentValues values = new ContentValues();

			values.put("_type", _type);
			values.put("version_id", version_id);
			values.put("updated_at", updated_at);
			values.put("data", data);
			values.put("favorite", 0);
			values.put("global_used", global_used);
			values.put("game_played", 0);
			values.put("public", 0);
			values.put("exclude", 0);

			mDB.beginTransaction();
			mDB.insert("AssetsTable", null, values);

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();

		return result;
	}
	
	/**
	 * A repeated asset and file pair breaks the primary key; insert returns -1 and this method
	 * ignores it.
	 */
	public void InsertCachedImageItem(String asset_id, String file_name) {
		ContentValues values = new ContentValues();

		values.put("asset_id", asset_id);
		values.put("file_name", file_name);

		mDB.beginTransaction();
		mDB.insert("CachedImageTable", null, values);

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
	}

	/**
	 * Duplicates are stored as separate rows with their own index_.
	 */
	public void InsertFileManagerItem(String assetId, String fileName) {
		ContentValues values = new ContentValues();

		values.put("asset_id", assetId);
		values.put("filename", fileName);

		mDB.beginTransaction();
		mDB.insert("FileManagerTable", null, values);

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
	}

	// Callers must make sure the inbox id does not already exist.
	public int InsertInboxCacheItem(String inbox_id, String asset_id, String asset_type, int viewed, JSONObject itemObject) {
		// A null itemObject throws NullPointerException at toString. The result is 1 even when
		// insert returns -1 for an existing inbox_id.
		ContentValues values = new ContentValues();

		values.put("inbox_id", inbox_id);
		values.put("asset_id", asset_id);
		values.put("asset_type", asset_type);
		values.put("viewed", viewed);
		values.put("item", itemObject.toString());

		mDB.beginTransaction();
		mDB.insert("InboxCacheTable", null, values);

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();

		return 1;
	}
	
	/**
	 * Returns 0 without writing when the user_key and code pair exists; UpdateAppTraceLogItem then
	 * changes only its endtime.
	 */
	public int InsertAppTraceLogItem(AppTraceType obj) {
		int result = 0;
		String queryStatement = "SELECT * From AppTraceLog WHERE user_key=? and code=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(obj.user_key), String.valueOf(obj.code)});
		if (cur.getCount() == 0) {
			result = 1;
			ContentValues values = new ContentValues();
			values.put("user_key", obj.user_key);
			values.put("code", obj.code);
			values.put("starttime", obj.starttime);
			values.put("endtime", obj.endtime);
			values.put("event", obj.event);

			mDB.beginTransaction();
			mDB.insert("AppTraceLog", null, values);

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();			
		}
		cur.close();

		return result;
	}
	
	// ===================== UPDATE TABLE =========================
	public void UpdateAssetItem(String _type, String version_id, long updated_at, String data, int global_used)
	{
		// Updates only when exactly one row matches, and writes just updated_at, data and
		// global_used, so favorite, public, game_played and exclude survive a content refresh.
		String queryStatement = "SELECT version_id from AssetsTable WHERE _type=? AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(_type), String.valueOf(version_id)});
		
		if (cur.getCount() == 1) {
			ContentValues values = new ContentValues();
			values.put("updated_at", updated_at);
			values.put("data", data);
			values.put("global_used", global_used);

			mDB.beginTransaction();
			mDB.update("AssetsTable", values, "_type=? AND version_id=?", new String[] {_type, version_id} );

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();			
		}
		cur.close();
		
	}
	
	public int UpdateLocationItem(JSONObject object) {
		int result = 0;
		try {
			// Updates only an existing location and leaves trigger_status out of the values, so
			// the runtime trigger state survives a refresh of the location data.
			String queryStatement = "SELECT location_id From Locations WHERE location_id=" + object.getInt("location_id");
			Cursor cur = mDB.rawQuery(queryStatement, null);
			try {
			if (cur.getCount() == 1) {
				ContentValues values = new ContentValues();

				result = 1;
				values.put("title", object.getString("title"));
				values.put("formatted_address", object.getString("formatted_address"));
				values.put("phone", object.getString("phone"));
				values.put("email", object.getString("email"));
				values.put("website", object.getString("website"));
				values.put("latitude", object.getDouble("latitude"));
				values.put("longitude", object.getDouble("longitude"));
				values.put("allow_trigger", object.getInt("allow_trigger"));
				values.put("description", object.getString("description"));
				values.put("radius", object.getInt("radius"));
				values.put("pin_id", object.getInt("pin_id"));
				values.put("pin_url", object.getString("pin_url"));
				values.put("pin_name", object.getString("pin_name"));
				values.put("icon_name", object.getString("icon_name"));
				values.put("icon_path", object.getString("icon_path"));
				// Unlike InsertLocationItem, these two reads have no conditional; a missing array
				// key throws JSONException, which is printed below, and no update happens.
				values.put("opening_hr", object.getJSONArray("opening_hours").toString());
				values.put("tags", object.getJSONArray("tags").toString());
		
				mDB.beginTransaction();
				mDB.update("Locations", values, "location_id=?", new String[] {String.valueOf(object.getInt("location_id"))} );
		
				// If the database was closed before this line executes, then you've got a problem
				mDB.setTransactionSuccessful();
				mDB.endTransaction();			
			}
			} finally {
				cur.close();
			}
		}
		catch(JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return result;
	}
	
	/**
	 * Writes row id 1 without checking that it exists; if the row is missing, no row changes, yet
	 * the result is still 1.
	 */
	public int UpdateSetting(SettingType setting) {
		ContentValues values = new ContentValues();
		values.put("enable_notification", setting.enable_notification);
		values.put("time_reminder_status", setting.time_reminder_status);
		values.put("time_reminder_value", setting.time_reminder_value);
		values.put("location_reminder_status", setting.location_reminder_status);
		values.put("ibeacon_reminder_status", setting.ibeacon_reminder_status);
		
		mDB.beginTransaction();
		mDB.update("SettingTable", values, "id=?", new String[] {String.valueOf(1)} );

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();			
		
		return 1;
	}
	
	/**
	 * Update-only: returns 0 and writes nothing when the key is absent, so a new key needs
	 * InsertSystemIdItem first.
	 */
	public int UpdateSystemIdItem(String id, int value) {
		int result = 0;
		String queryStatement = "SELECT * From SystemIdTable WHERE key=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(id)});
		if (cur.getCount() == 1) {
			result = 1;
			ContentValues values = new ContentValues();
			values.put("int_value", value);

			mDB.beginTransaction();
			mDB.update("SystemIdTable", values, "key=?", new String[] {String.valueOf(id)} );
	
			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();			
		}
		cur.close();
		
		return result;
	}
	
	/**
	 * Status 0 is stored as given. Status 1 or 2 is stored when allow_trigger is 1 and stored as 0
	 * when allow_trigger is 0; any other combination saves nothing. For example, status 2 with
	 * allow_trigger 0 writes 0 and returns 1, and status 3 writes nothing and returns 0. Returns 0
	 * for an unknown location.
	 */
	public int UpdateLocationStatus(int trigger_status, int location_id) {
		int result = 0;
		String queryStatement = "SELECT allow_trigger From Locations WHERE location_id=" + location_id;
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() == 1) {
			cur.moveToFirst();
			int allow_trigger = cur.getInt(0);
			ContentValues values = new ContentValues();
			
			boolean canSave = false;
			
			if (trigger_status == 0 /* no entry */) {
				values.put("trigger_status", trigger_status);
				canSave = true;
			}
			
			if (((trigger_status == 1 /* inside */) || (trigger_status == 2 /* outside */)) && (allow_trigger == 0)) {
				values.put("trigger_status", 0);
				canSave = true;
			}
			
			if ((trigger_status == 1 || trigger_status == 2) && (allow_trigger == 1 /* allow to trigger */)) {
				values.put("trigger_status", trigger_status);
				canSave = true;
			}
			
			if (canSave) {
				try {
					mDB.beginTransaction();
					mDB.update("Locations", values, "location_id=?", new String[] {String.valueOf(location_id)} );
			
					// If the database was closed before this line executes, then you've got a problem
					mDB.setTransactionSuccessful();
					mDB.endTransaction();			
					
					result = 1;
				}
				catch(SQLException | NullPointerException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		cur.close();
		
		return result;
	}

	// Insert the log item, or increase its count and update the answers if it already exists
	public void UpdateLogItem(String root_id, String version_id, LogAssetType type, LogEventType event, String answers) {
		// type and event are bound as quoted ordinals; SQLite's integer affinity on those columns
		// makes '2' match 2.
		String queryStatement = "SELECT count From AssetLog WHERE root_id=? AND version_id=? AND " 
								+ "type='" + type.ordinal() + "' AND event='" + event.ordinal() + "'";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(root_id), String.valueOf(version_id)});
		if (cur.getCount() == 0) {
			ContentValues values = new ContentValues();
			
			values.put("root_id", root_id);
			values.put("version_id", version_id);
			values.put("type", type.ordinal());
			values.put("event", event.ordinal());
			values.put("count", 1);
			values.put("date", (int)(System.currentTimeMillis() / 1000L));
			// On insert, answers is written only when non-null, so the column stays null for plain
			// events.
			if (answers != null) {
				values.put("answers", answers);
			}
			
			// Both branches begin the transaction because the shared setTransactionSuccessful and
			// endTransaction after the if close it for either path.
			mDB.beginTransaction();
			mDB.insert("AssetLog", null, values);
		}
		else {
			cur.moveToFirst();
			int count = cur.getInt(0);
			count++;
	
			ContentValues values = new ContentValues();
			values.put("count", count);
			values.put("date", (int)(System.currentTimeMillis() / 1000L));
			// Set on every repeat even when null, so a call to the four-argument overload clears
			// answers stored by an earlier call.
			values.put("answers", answers);
			
			mDB.beginTransaction();
			mDB.update("AssetLog", values, "root_id=? and version_id=? and type=? and event=? ", 
										new String[] {root_id, version_id, String.valueOf(type.ordinal()), String.valueOf(event.ordinal())} );
		}
		
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		cur.close();
	}

	/**
	 * Passes null answers, which on an existing row overwrites any stored answers with null.
	 */
	public void UpdateLogItem(String root_id, String version_id, LogAssetType type, LogEventType event) {
		UpdateLogItem(root_id, version_id, type, event, null);
	}
	
	/**
	 * Changes only endtime; user_key, code, starttime and event keep their first stored values.
	 * Returns 0 when no row matches.
	 */
	public int UpdateAppTraceLogItem(AppTraceType obj) {
		int result = 0;
		String queryStatement = "SELECT * From AppTraceLog WHERE user_key=? and code=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(obj.user_key), String.valueOf(obj.code)});
		if (cur.getCount() == 1) {
			result = 1;
			ContentValues values = new ContentValues();
			values.put("endtime", obj.endtime);
			mDB.beginTransaction();
			mDB.update("AppTraceLog", values, "user_key=? and code=?", new String[] {String.valueOf(obj.user_key), String.valueOf(obj.code)} );

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();			
		}
		cur.close();

		return result;
	}

	// ===================== TRANSACTION METHOD ===========================
	public void InsertTransaction(TransactionItem item) {
		// Identifiers are stored as Gson JSON array text; when they are null, the column is left
		// out and stays null. A repeated transaction_id breaks the primary key, and insert returns
		// -1 without throwing.
		ContentValues values = new ContentValues();

		values.put(COLUMN_TRANSACTION_ID, item.getTransactionId());
		values.put(COLUMN_STATUS, item.getStatus());

		if (item.getPromotion_identifiers() != null) {
			Gson gson = new Gson();
			String serializedIdentifiers = gson.toJson(item.getPromotion_identifiers());
			values.put(COLUMN_TRANSACTION_IDENTIFIERS, serializedIdentifiers);
		}

		mDB.beginTransaction();
		
		mDB.insert(TABLE_TRANSACTIONS, null, values);

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
	}

	/**
	 * When identifiers are null, the column is left out of the values, so the stored identifiers
	 * stay as they were rather than being cleared. A missing id updates no row.
	 */
	public void UpdateTransaction(TransactionItem item) {
		ContentValues values = new ContentValues();

		values.put(COLUMN_TRANSACTION_ID, item.getTransactionId());
		values.put(COLUMN_STATUS, item.getStatus());

		if (item.getPromotion_identifiers() != null) {
			Gson gson = new Gson();
			String serializedIdentifiers = gson.toJson(item.getPromotion_identifiers());
			values.put(COLUMN_TRANSACTION_IDENTIFIERS, serializedIdentifiers);
		}

		mDB.beginTransaction();

		mDB.update(TABLE_TRANSACTIONS, values, COLUMN_TRANSACTION_ID + "=?",
				new String[] { String.valueOf(item.getTransactionId()) });

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
	}

	// Return null if not exists
	public TransactionItem GetTransaction(String transactionId) {
		// SELECT * gives transaction_id, status and identifiers at positions 0 to 2, matching
		// createTransactionTable.
		String queryStatement = "SELECT * FROM " + TABLE_TRANSACTIONS
								+ " WHERE transaction_id=?";
		
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(transactionId)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			try {
				String status = cur.getString(1);
				String identifiers_string = cur.getString(2);
				// Identifiers that do not parse as a JSON array raise JSONException; it is
				// printed, control falls through to the final close, and the method returns null
				// as for a missing id.
				JSONArray identifiers_ja = (identifiers_string != null) ? new JSONArray(identifiers_string) : null;
				List<String> identifiers = (identifiers_ja != null) ? LibraryUtils.getListString(identifiers_ja) : null;
				cur.close();
				return new TransactionItem(transactionId, status, identifiers);
			}
			catch (JSONException e) { ThrowableExtension.printStackTrace(e); }
		}
		cur.close();
		
		return null;
	}

	/**
	 * Returns an empty list, never null. A row whose identifiers fail to parse is skipped and the
	 * loop continues with the next row.
	 */
	public List<TransactionItem> GetAllTransactionList() {
		List<TransactionItem> object = new ArrayList<TransactionItem>();
		
		String queryStatement = "select * from " + TABLE_TRANSACTIONS;
		
		Cursor cursor = mDB.rawQuery(queryStatement, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				try {
					String status = cursor.getString(1);
					String identifiers_string = cursor.getString(2);
					JSONArray identifiers_ja = (identifiers_string != null) ? new JSONArray(identifiers_string) : null;
					List<String> identifiers = (identifiers_ja != null) ? LibraryUtils.getListString(identifiers_ja) : null;
					object.add(new TransactionItem(cursor.getString(0), status, identifiers));	
				}
				catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		
		return object;
	}
	
	// ===================== GET INFORMATION =============================
	
	public JSONObject GetLogItemByRootId(String root_id, LogAssetType type, LogEventType event) {
		// Matches any version of the root. Without ORDER BY, SQLite does not guarantee which
		// version's row comes first when several exist. Returns null when none match.
		JSONObject object = null;
		String queryStatement = "SELECT count, date , version_id, answers From AssetLog WHERE root_id=? AND "
								+ "type='" + type.ordinal() + "' AND event='" + event.ordinal() + "'";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(root_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			object = new JSONObject();

			try {
				object.put("root_id", root_id);
				object.put("version_id", cur.getString(2));
				object.put("type", type.ordinal());
				object.put("event", event.ordinal());
				object.put("count", cur.getInt(0));
				object.put("date", cur.getInt(1));
				object.put("answers", cur.getString(3));
			}
			catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		cur.close();

		return object;
	}
	
	/**
	 * Returns null when no row matches. date is in epoch seconds, as written by UpdateLogItem.
	 */
	public JSONObject GetLogItem(String root_id, String version_id, LogAssetType type, LogEventType event) {
		JSONObject object = null;
		String queryStatement = "SELECT count, date , answers From AssetLog WHERE root_id=? AND version_id=? AND "
								+ "type='" + type.ordinal() + "' AND event='" + event.ordinal() + "'";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(root_id), String.valueOf(version_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			object = new JSONObject();

			try {
				object.put("root_id", root_id);
				object.put("version_id", version_id);
				object.put("type", type.ordinal());
				object.put("event", event.ordinal());
				object.put("count", cur.getInt(0));
				object.put("date", cur.getInt(1));
				object.put("answers", cur.getString(2));
			}
			catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		cur.close();

		return object;
	}
	
	/**
	 * Makes a second query per row through GetLogItem to fill count, date and answers. Returns an
	 * empty array, not null, when nothing matches.
	 */
	public JSONArray GetAllLogItems(LogAssetType type, LogEventType event) {
		JSONArray tmpObject = new JSONArray();
		String queryStatement = "SELECT root_id, version_id From AssetLog WHERE " 
								+ "(type='" + type.ordinal() + "' AND event='" + event.ordinal() + "')";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			do {
				JSONObject object = GetLogItem(cur.getString(0), cur.getString(1), type, event);
				if (object != null) {
					tmpObject.put(object);
				}
			}
			while (cur.moveToNext());
		}
		cur.close();
		
		return tmpObject;
	}
	
	/**
	 * maxDistance is in kilometres: the meter distance is divided by 1000, so 2500 m becomes 2.5
	 * and passes a maxDistance of 3. The result is sorted nearest first. A JSONException ends the
	 * loop, and rows already collected are still sorted and returned.
	 */
	public JSONArray GetAllowTriggerLocationArray(LatLng coord, float maxDistance) {
		ArrayList<JSONObject> tmpObject = new ArrayList<JSONObject>();

		String queryStatement = "SELECT location_id From Locations WHERE allow_trigger='1'";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			try {
				do {
					JSONObject object = GetLocationById(cur.getInt(0));
					float[] result = new float[1];

					// Distance in meter
					Location.distanceBetween(coord.latitude, coord.longitude, object.getDouble("latitude"), object.getDouble("longitude"), result);
					// Total distance in KM
					float total_distance = result[0] / 1000f;
					object.put("tmp_distance", total_distance);

					// The float is read back as a double, so the comparison runs in kilometres
					// with float precision.
					if (object.getDouble("tmp_distance") <= maxDistance) {
						tmpObject.add(object);
					}
				}
				while (cur.moveToNext());
			}
			catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		cur.close();

		Collections.sort(tmpObject, new LocationComparator());
		
		// Convert from arrayList to JSONarray
		JSONArray returnObject = new JSONArray();
		for (int i = 0; i < tmpObject.size(); i++) {
			returnObject.put(tmpObject.get(i));
		}

		return returnObject;
	}
	
	// The returned array is sorted by ascending distance
	public JSONArray GetLocationArray(JSONArray promotion_tag_array, LatLng coord, int radius) {
		// Here radius and tmp_distance are in meters, unlike GetAllowTriggerLocationArray; -1
		// selects 1000 m. With no tags given, every location passes the tag filter; otherwise a
		// location passes when any given tag equals the slug of any of its tag objects.
		geoRadius = (radius == -1) ? 1000 : radius;

		// Update coordinate if needed
		if (coord == null) {
			if (MBLibrary.GetUserLocation() != null) {
				coord = new LatLng(MBLibrary.GetUserLocation().getLatitude(), MBLibrary.GetUserLocation().getLongitude());
				geoCoord = coord;
			}
		}
		else {
			geoCoord = coord;
		}

		ArrayList<JSONObject> tmpObject = new ArrayList<JSONObject>();

		String queryStatement = "SELECT * From Locations";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				// Column 0 of SELECT * is location_id; the full object, including parsed tags,
				// comes from GetLocationById.
				JSONObject obj = GetLocationById(cur.getInt(0));
				boolean flag = false;

				// check for every tag in promotion_tag_array whether
				// it is contained in the location tags
				if ((promotion_tag_array != null) && (promotion_tag_array.length() > 0)) {
					for (int i = 0; i < promotion_tag_array.length() && flag==false; i++) {
						try {
							String tmp_promotion_tag = promotion_tag_array.getString(i);
							// Location tags are expected as an array of objects that each have a
							// "slug"; a JSONException skips the rest of that promotion tag only.
							for (int j = 0; j < obj.getJSONArray("tags").length() && flag == false; j++) {
								if (tmp_promotion_tag.equals(obj.getJSONArray("tags").getJSONObject(j).getString("slug"))) {
									flag = true;
								}
							}
						}
						catch (JSONException e) { ThrowableExtension.printStackTrace(e); }
					}
				}
				else {
					flag = true;
				}
				
				if (flag) {
					try {
						if (geoCoord != null) {
							double lat1 = geoCoord.latitude;
							double lng1 = geoCoord.longitude;
							double lat2 = obj.getDouble("latitude");
							double lng2 = obj.getDouble("longitude");
	
							float[] result = new float[1];
							// Distance in meter
							Location.distanceBetween(lat1, lng1, lat2, lng2, result);
							// Total distance in Meter
							float total_distance = result[0];
							obj.put("tmp_distance", total_distance);
						}
						else {
							// With no coordinate at all, every matching location gets distance 0
							// and passes any positive radius.
							obj.put("tmp_distance", 0);
						}
					}
					catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
	
					tmpObject.add(obj);
				}
			}
			while (cur.moveToNext());
		}
		cur.close();
		
		Collections.sort(tmpObject, new LocationComparator());
		JSONArray returnObject = new JSONArray();

		for (int i = 0; i < tmpObject.size(); i++) {
			try {
				// getInt truncates the float distance. For example, 999.7 m becomes 999, which is
				// below the default 1000 and kept. A location exactly at the radius is excluded.
				if (tmpObject.get(i).getInt("tmp_distance") < geoRadius) {
					returnObject.put(tmpObject.get(i));
				}
			}
			catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return returnObject;
	}
	
	/**
	 * Returns null unless exactly one row matches. A JSONException while parsing opening_hours
	 * jumps to the outer catch, so the returned object then lacks tags and description; a failure
	 * in tags alone skips only tags.
	 */
	public JSONObject GetLocationById(int location_id) {
		JSONObject object = null;
		
		String queryStatement = "SELECT * From Locations WHERE location_id=" + location_id;
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() == 1) {
			cur.moveToFirst();
			object = new JSONObject();
			
			try {
				object.put("location_id", cur.getInt(0));
				object.put("title", cur.getString(1));
				object.put("formatted_address", cur.getString(2));
				object.put("phone", cur.getString(3));
				object.put("email", cur.getString(4));
				object.put("website", cur.getString(5));
				object.put("latitude", cur.getDouble(6));
				object.put("longitude", cur.getDouble(7));
				object.put("allow_trigger", cur.getInt(8));
				object.put("trigger_status", cur.getInt(9));
				object.put("radius", cur.getInt(10));
				object.put("pin_id", cur.getInt(11));
				object.put("pin_url", cur.getString(12));
				object.put("pin_name", cur.getString(13));
				object.put("icon_name", cur.getString(14));
				object.put("icon_path", cur.getString(15));
				
				String tmp = cur.getString(16);
				object.put("opening_hours", new JSONArray(tmp)); 

				try {
					tmp = cur.getString(17);
					object.put("tags", new JSONArray(tmp));
				}
				catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}

				object.put("description", cur.getString(18));
			}
			catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		cur.close();

		return object;
	}
	
	/**
	 * Compares with a quoted value that integer affinity converts; each element is fetched by a
	 * further GetLocationById query.
	 */
	public JSONArray GetActiveLocationArray(int trigger_status) {
		JSONArray returnArray = new JSONArray();
		String queryStatement = "SELECT location_id From Locations WHERE trigger_status='" + trigger_status + "'";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				returnArray.put(GetLocationById(cur.getInt(0)));
			}
			while (cur.moveToNext());
		}
		cur.close();
				
		return returnArray;
	}
	
	/**
	 * Same filter as GetAllowTriggerLocationArray, but without distance, tmp_distance or sorting.
	 */
	public JSONArray GetAllActiveLocations() {
		JSONArray returnArray = new JSONArray();
		String queryStatement = "SELECT location_id From Locations WHERE allow_trigger='1'";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				returnArray.put(GetLocationById(cur.getInt(0)));
			}
			while (cur.moveToNext());
		}
		cur.close();
		
		return returnArray;
	}
	
	public LatLng GetLocationCoordinateById(int location_id) {
		LatLng coord = null;
		String queryStatement = "SELECT * From Locations WHERE location_id=" + location_id;
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() == 1) {
			cur.moveToFirst();
			// Positions 6 and 7 are latitude and longitude in the Locations column order.
			coord = new LatLng(cur.getDouble(6), cur.getDouble(7));
		}
		cur.close();

		return coord;
	}
	
	/**
	 * Returns null when row id 1 is missing; positions 1 to 5 follow the SettingTable column order
	 * after id.
	 */
	public SettingType GetSetting() {
		SettingType object = null;
		String queryStatement = "SELECT * From SettingTable WHERE id=1";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() == 1) {
			cur.moveToFirst();
			object = new SettingType();
			
			object.enable_notification = cur.getInt(1);
			object.time_reminder_status = cur.getInt(2);
			object.time_reminder_value = cur.getInt(3);
			object.location_reminder_status = cur.getInt(4);
			object.ibeacon_reminder_status = cur.getInt(5);
		}
		cur.close();
		
		return object;
	}

	/**
	 * Returns null when no row matches; fields are read by the AppTraceLog column positions.
	 */
	public AppTraceType GetAppTraceLogItem(String user_key, String code) {
		AppTraceType object = null;
		String queryStatement = "SELECT * From AppTraceLog WHERE user_key=? and code=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(user_key), String.valueOf(code)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			object = new AppTraceType();
			if (object != null) {
				object.user_key = cur.getString(0);
				object.code = cur.getString(1);
				object.starttime = cur.getLong(2);
				object.endtime = cur.getLong(3);
				object.event = cur.getString(4);
			}
		}
		cur.close();

		return object;
	}
	
	public JSONArray GetClosedTraceLogs() {
		JSONArray returnArray = null;
		// Start and click events are always included; view and stop events only when endtime is
		// above -1. SQLite treats each double-quoted word as a string literal because no column
		// has that name, and endTime matches endtime because identifiers ignore case.
		String queryStatement = "SELECT * FROM AppTraceLog" +
								" WHERE (event = \"" + "CLICK_TRACE" + "\") OR (event = \"" + "APP_START" + "\") OR (event = \"" + "VIEW_TRACE" + 
								"\" AND endTime > '-1') OR (event = \"" + "APP_STOP" + "\" AND " + "endTime > '-1')";

		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			returnArray = new JSONArray();
			cur.moveToFirst();
			do {
				JSONObject object = new JSONObject();
				if (object != null) {
					try {
						String key = cur.getString(0);
						object.put("key", key);
						
						long endTime = cur.getLong(3);
						long startTime = cur.getLong(2);
						
						// Start and stop events report endtime formatted by DateUtils; other
						// events report the raw endtime number.
						if (("APP_STOP".equals(cur.getString(4)) || "APP_START".equals(cur.getString(4)))) {
							object.put("time", DateUtils.GetDateTimeFromEpoch(cur.getLong(3)));
						}
						else {
							object.put("time", cur.getLong(3));
						}
						// dwell is endtime minus starttime; for example, a start of 100 and an end
						// of 160 give 60.
						object.put("dwell", endTime - startTime);
						
						object.put("event", cur.getString(4));
						returnArray.put(object);
					}
					catch (JSONException | NullPointerException e) {	ThrowableExtension.printStackTrace(e); }
				}
			}
			while (cur.moveToNext());
		}
		cur.close();
				
		return returnArray;
	}
	
	/**
	 * Rows with exclude 1 are filtered out, so an excluded asset reads as null here even though
	 * IsAssetExist reports it.
	 */
	public AssetType GetAsset(String _type, String version_id) {
		AssetType item = null;
		String queryStatement = "SELECT data, updated_at, favorite, public, global_used, game_played from AssetsTable WHERE _type=? AND version_id=?" + " AND exclude='0'";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(_type), String.valueOf(version_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			String data = cur.getString(0);
			long updated_at = cur.getLong(1);
			int fav = cur.getInt(2);
			int pub = cur.getInt(3);
			int global_used = cur.getInt(4);
			int game_played = cur.getInt(5);

			item = new AssetType();
			item.version_id = version_id;
			item.data = data;
			item.updated_at = updated_at;
			item._favorite = fav;
			item._public = pub;
			item._global_used = global_used;
			item._game_played = game_played;

		}
		cur.close();
		
		return item;
	}
	
	// Returns the stored updated_at of an asset, or null if it is not cached
	public JSONObject GetAssetUpdateTime(String _type, String version_id) {
		JSONObject obj = null;
		String queryStatement = "SELECT version_id, updated_at from AssetsTable WHERE _type=?" + " AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(_type), String.valueOf(version_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			
			obj = new JSONObject();
			try {
				obj.put("version_id", version_id);
				// updated_at is read with getString, so the JSON value is a string, not a number.
				obj.put("updated_at", cur.getString(1));
			}
			catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		cur.close();
		
		return obj;
	}
	
	/**
	 * Keys the result by version_id. Rows the filter rejects produce null, and Android's
	 * JSONObject.put with a null value removes the key, so those rows are simply absent. The
	 * exclude flag is not checked.
	 */
	public JSONObject GetPromotionInfo(boolean isAll, boolean isFavorite, boolean isPublic, boolean getData) {
		JSONObject returnObject = new JSONObject();
		String queryStatement = "";
		
		if (getData) {
			queryStatement = "SELECT version_id, updated_at, favorite, public, global_used, game_played, data from AssetsTable WHERE _type='promotion'";
		}
		else {
			queryStatement = "SELECT version_id, updated_at, favorite, public, global_used, game_played from AssetsTable WHERE _type='promotion'";
		}
		
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			do {
				try {
					returnObject.put(cur.getString(0), getJsonObjectHelperPromotion(isAll, isFavorite, isPublic, getData, cur));
				}
				catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			while (cur.moveToNext());
		}

		cur.close();

		return returnObject;
	}
	
	/**
	 * Same filter as GetPromotionInfo, but returns a list whose objects carry their version_id;
	 * rejected rows are skipped.
	 */
	public JSONArray GetPromotionInfoArray(boolean isAll, boolean isFavorite, boolean isPublic, boolean getData) {
		JSONArray jsonArray = new JSONArray();
		String queryStatement = "";

		if (getData) {
			queryStatement = "SELECT version_id, updated_at, favorite, public, global_used, game_played, data from AssetsTable WHERE _type='promotion'";
		}
		else {
			queryStatement = "SELECT version_id, updated_at, favorite, public, global_used, game_played from AssetsTable WHERE _type='promotion'";
		}

		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			do {
				String version_id = cur.getString(0);
				JSONObject obj = getJsonObjectHelperPromotion(isAll, isFavorite, isPublic, getData, cur);

				if (obj != null) {
					try {
						obj.put("version_id", version_id);
						jsonArray.put(obj);
					}
					catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			while (cur.moveToNext());
		}
		cur.close();

		return jsonArray;
	}
	
	// Get all non-excluded assets of the given type from the cache table
	public JSONArray GetAllAssets(String _type) {
		JSONArray returnArray = null;
		String queryStatement = "SELECT version_id FROM AssetsTable WHERE _type=? AND exclude='0'";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(_type)});
		if (cur.getCount() > 0) {
			returnArray = new JSONArray();
			cur.moveToFirst();
			do {
				returnArray.put(GetAsset(_type, cur.getString(0)));
			}
			while (cur.moveToNext());
		}
		cur.close();

		return returnArray;
	}
	
	/**
	 * Oldest timestamp first; returns null when the table is empty.
	 */
	public JSONArray GetAllSQSCache() {
		JSONArray returnArray = null;
		String queryStatement = "SELECT * FROM SqsCacheTable ORDER BY timestamp ASC";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			returnArray = new JSONArray();
			cur.moveToFirst();
			do {
				int index = cur.getInt(0);
				long timestamp = cur.getLong(1);
				String data = cur.getString(2);
				
				JSONObject object = new JSONObject();
				try {
					object.put("index", index);
					object.put("timestamp", timestamp);
					object.put("data", data);
					returnArray.put(object);
				}
				catch (JSONException e) { 
					ThrowableExtension.printStackTrace(e);
				}
			}
			while (cur.moveToNext());
		}
		cur.close();

		return returnArray;
	}
	
	public boolean IsLocation(int location_id) {
		String queryStatement = "SELECT location_id From Locations WHERE location_id=" + location_id;
		Cursor cur = mDB.rawQuery(queryStatement, null);
		boolean result = (cur.getCount() > 0) ? true : false;
		cur.close();
		
		return result;
	}
	
	/**
	 * Ignores the exclude flag, so an excluded asset still counts as existing.
	 */
	public boolean IsAssetExist(String _type, String version_id) {
		boolean result = false;

		String queryStatement = "SELECT version_id from AssetsTable WHERE _type=? AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(_type), String.valueOf(version_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			result = true;
		}
		cur.close();
		
		return result;
	}
	
	// return the SystemIdItem's value in string
	public String GetSystemString(String id) {
		String returnValue = null;
		String queryStatement = "SELECT * From SystemIdTable WHERE key=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			// Position 2 is str_value, which is null for keys created by InsertSystemIdItem.
			returnValue = cur.getString(2);
		}
		cur.close();
		
		return returnValue;
	}

	// return the SystemIdItem's value in int
	public int GetSystemId(String id) {
		// -1 means the key is absent, so a stored value of -1 cannot be told apart from a missing
		// key.
		int returnValue = -1;
		
		String queryStatement = "SELECT * From SystemIdTable WHERE key=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			returnValue = cur.getInt(1);
		}
		cur.close();
		
		return returnValue;
	}
	
	/**
	 * The argument is matched against asset_id; with several matches, the first row SQLite returns
	 * is used.
	 */
	public String GetInboxIdFromPromotion(String version_id) {
		String queryStatement = "SELECT inbox_id FROM InboxCacheTable WHERE asset_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			String inboxId = cur.getString(0);
			cur.close();
			return inboxId;
		}
		cur.close();
		
		return null;
	}

	/**
	 * Adds the row's viewed column to each parsed item, replacing any viewed value inside the
	 * stored JSON. Items that fail to parse are skipped.
	 */
	public JSONArray GetAllInboxData() {
		ArrayList<JSONObject> array = new ArrayList<JSONObject>();

		String queryStatement = "SELECT viewed, item From InboxCacheTable";
		Cursor cur = mDB.rawQuery(queryStatement, null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			int viewed;
			String tmp;
			do {
				viewed = cur.getInt(0);
				tmp = cur.getString(1);

				try {
					JSONObject item = new JSONObject(tmp);
					item.put("viewed", viewed);

					array.add(item);
				}
				catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			while (cur.moveToNext());
		}
		cur.close();

		// Convert from arrayList to JSONarray
		JSONArray returnObject = new JSONArray();
		
		for (int i=0; i<array.size(); i++) {
			returnObject.put(array.get(i));
		}

		return returnObject;
	}

	/**
	 * An inbox_id that is not stored updates nothing; the state is read back by
	 * GetInboxItemViewStatus and filtered by GetInboxItemsCount.
	 */
	public void SetInboxItemViewStatus(String inbox_id, int state) {
		ContentValues values = new ContentValues();
		values.put("viewed", state);

		mDB.beginTransaction();
		mDB.update("InboxCacheTable", values, "inbox_id=?", new String[] {inbox_id} );

		// If the database was closed before this line executes, then you've got a problem
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
	}

	/**
	 * Returns null when the promotion has no images.
	 */
	public JSONArray Get360ViewArray(int promotion_id) {
		JSONArray returnArray = null;
		String queryStatement = "SELECT image_name FROM _360ViewTable WHERE promotion_id='" + promotion_id + "'";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {});
		if (cur.getCount() > 0) {
			returnArray = new JSONArray();
			cur.moveToFirst();
			do {
				returnArray.put(cur.getString(0));
			}
			while (cur.moveToNext());
		}
		cur.close();
		
		return returnArray;
	}
	
	// This method will return image array with timestamp older than 2 days (172800)
	public JSONArray GetCashed360ViewImages(int timestamp) {
		JSONArray returnArray = null;
		// For example, a timestamp of 1000000 selects rows stamped below 827200. Returns null when
		// none are that old.
		int olderThan = timestamp - (2 * 24 * 60 * 60);
		String queryStatement = "SELECT image_name FROM _360ViewTable WHERE timestamp<'" + olderThan + "'";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {});
		if (cur.getCount() > 0) {
			returnArray = new JSONArray();
			cur.moveToFirst();
			do {
				returnArray.put(cur.getString(0));
			}
			while (cur.moveToNext());
		}
		cur.close();
		
		return returnArray;
	}

	/**
	 * Counts references across all assets; 0 means no asset still lists the file.
	 */
	public int GetFileManagerCountWithFileName(String fileName) {
		String queryStatement = "SELECT * From FileManagerTable WHERE filename=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(fileName)});
		int count = cur.getCount();
		cur.close();

		return count;
	}
	
	/**
	 * Returns an empty array when the asset has none; position 2 of SELECT * is filename.
	 */
	public JSONArray getFileManagerRefferedAssetWithAssetId(String assetId) {
		JSONArray returnArray = new JSONArray();
		
		String queryStatement = "SELECT * FROM FileManagerTable Where asset_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(assetId)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				int index = cur.getInt(0);
				String fileName = cur.getString(2);
				
				JSONObject object = new JSONObject();
				
				try {
					object.put("index", index);
					object.put("assetId", assetId);
					object.put("fileName", fileName);
					
					returnArray.put(object);
				}
				catch(JSONException e) { ThrowableExtension.printStackTrace(e); }
			}
			while (cur.moveToNext());
		}
		cur.close();
		
		return returnArray;
	}
	
	// return true if is favorite, false otherwise
	public boolean IsPromotionFavorite(String version_id) {
		boolean result = false;

		String queryStatement = "SELECT favorite from AssetsTable WHERE _type='promotion' AND version_id=?";

		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			int favorite = cur.getInt(0);
			result = (favorite == 1);
		}
		cur.close();

		return result;
	}

	// return true if the promotion exists and was updated, false otherwise
	public boolean SetPromotionExcludeFlag(String version_id, int flag_value) {
		boolean result = false;

		String queryStatement = "SELECT version_id from AssetsTable WHERE _type='promotion' AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() == 1) {
			ContentValues values = new ContentValues();

			values.put("exclude", flag_value);
			mDB.beginTransaction();
			mDB.update("AssetsTable", values, "_type=? AND version_id=?", new String[] {"promotion", version_id} );

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();

			result = true;
		}
		cur.close();

		return result;
	}
	
	/**
	 * Like SetPromotionExcludeFlag but reports nothing; an unknown version is silently ignored.
	 */
	public void SetPromotionFavoriteFlag(String version_id, int flag_value) {
		String queryStatement = "SELECT version_id from AssetsTable WHERE _type='promotion' AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() == 1) {
			ContentValues values = new ContentValues();

			values.put("favorite", flag_value);
			mDB.beginTransaction();
			mDB.update("AssetsTable", values, "_type=? AND version_id=?", new String[] {"promotion", version_id} );

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();
	}

	/**
	 * True only when game_played is exactly 1; a missing promotion gives false.
	 */
	public boolean isGamePlayed(String version_id) {
		boolean result = false;

		String queryStatement = "SELECT game_played from AssetsTable WHERE _type='promotion' AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			int played = cur.getInt(0);
			result = (played == 1);
		}
		cur.close();

		return result;
	}

	/**
	 * Writes the value as given; an unknown version changes nothing.
	 */
	public void SetPromotionGlobalUsedCount(String version_id, int value) {
		String queryStatement = "SELECT version_id from AssetsTable WHERE _type='promotion' AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() == 1) {
			ContentValues values = new ContentValues();

			values.put("global_used", value);
			mDB.beginTransaction();
			mDB.update("AssetsTable", values, "_type=? AND version_id=?", new String[] {"promotion", version_id} );

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();
	}
	
	public void SetPromotionGamePlayed(String version_id, int value) {
		String queryStatement = "SELECT version_id from AssetsTable WHERE _type='promotion' AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() == 1) {
			ContentValues values = new ContentValues();

			values.put("game_played", value);
			mDB.beginTransaction();
			mDB.update("AssetsTable", values, "_type=? AND version_id=?", new String[] {"promotion", version_id} );

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();
	}
	
	public void SetPromotionPublicFlag(String version_id, int value) {
		String queryStatement = "SELECT version_id from AssetsTable WHERE _type='promotion' AND version_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(version_id)});
		if (cur.getCount() == 1) {
			ContentValues values = new ContentValues();

			values.put("public", value);
			mDB.beginTransaction();
			mDB.update("AssetsTable", values, "_type=? AND version_id=?", new String[] {"promotion", version_id} );

			// If the database was closed before this line executes, then you've got a problem
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
		}
		cur.close();
	}
	
	/**
	 * viewStatus -1 counts all view states, and a null assetType counts all types. For example, 0
	 * with "promotion" counts unviewed promotions. COUNT(*) always returns one row, so moveToFirst
	 * always has a row to read.
	 */
	public int GetInboxItemsCount(int viewStatus, String assetType) {
		String queryStatement = "";
		String[] args = null;
		if (viewStatus == -1) {
			queryStatement = "SELECT COUNT(*) FROM InboxCacheTable";
			if (assetType != null) {
				queryStatement += " WHERE asset_type=?";
				args = new String[] {assetType};
			}
		}
		else {
			queryStatement = "SELECT COUNT(*) FROM InboxCacheTable WHERE viewed='" + viewStatus + "'";
			if (assetType != null) {
				queryStatement += " AND asset_type=?";
				args = new String[] {assetType};
			}
		}

		Cursor cur = mDB.rawQuery(queryStatement, args);
		cur.moveToFirst();
		int count = cur.getInt(0);
		cur.close();

		return count;
	}
	
	/**
	 * Returns false both for an unviewed item and for a missing one; only error tells them apart,
	 * with err set to 0 when found and 1 when absent.
	 */
	public boolean GetInboxItemViewStatus(String inbox_id, InboxError error) {
		boolean is_viewed = false;
		if (error != null) {
			error.err = 0;
		}
		
		String queryStatement = "SELECT viewed From InboxCacheTable WHERE inbox_id=?";
		Cursor cur = mDB.rawQuery(queryStatement, new String[] {String.valueOf(inbox_id)});
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			int temp_value = cur.getInt(0);
			is_viewed = (temp_value == 1) ? true : false;
		}
		else {
			if (error != null) {
				error.err = 1;
			}
		}
		cur.close();

		return is_viewed;
	}
}
