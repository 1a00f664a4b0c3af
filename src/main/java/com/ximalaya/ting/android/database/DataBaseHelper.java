/*
 * Shares one SQLiteOpenHelper for the "ting.db" database across static helpers for insert, batch
 * insert, update, delete, raw SQL and queries, and migrates the schema when the version rises.
 * Each static helper takes a hold on the shared instance through getInstance, which raises a
 * reference count under INSTANCE_LOCK. It gives the hold back through release in a finally block.
 * When the count falls to zero the helper is closed and cleared, so the next call builds a fresh
 * one. dbRawQuery keeps one extra hold for the cursor it returns, and onUpgrade chains
 * upgradeFrom1To2, upgradeDb and column checks made through existsColumnInTable.
 */
package com.ximalaya.ting.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * The shared helper; null until the first getInstance call, and null again once release drops
	 * the count to zero or releaseOnExit runs.
	 */
	private static DataBaseHelper databaseHelper = null;
	/**
	 * Number of outstanding holds on databaseHelper; each getInstance adds one and each release
	 * removes one.
	 */
	private static volatile int count = 0;
	private static final Object INSTANCE_LOCK = new Object();
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored and new numbers the
	 * next time the database is opened.
	 */
	private static final int DATABASE_VERSION = 12;
	private static String DB_NAME = "ting.db";
	
	
	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Returns the shared helper and counts one more hold; callers pair every call with one
	 * release. When a new instance is built, count is forced to 1, so a count left by
	 * releaseOnExit (which clears the instance without touching count) does not carry over.
	 * Example: with an instance alive and count 2, a call makes it 3.
	 */
	private static DataBaseHelper getInstance(final Context context) {
		synchronized (INSTANCE_LOCK) {
			count++;
			if (databaseHelper == null) {
				databaseHelper = new DataBaseHelper(context);
				count=1;
			}
		}
		return databaseHelper;
	}
	
	/**
	 * Gives back one hold and closes and clears the helper when the last hold goes. The outer null
	 * check skips the lock when nothing is held, and the inner check repeats it under the lock
	 * because another thread may have cleared the field in between.
	 */
	private static void release() {
		if(databaseHelper!=null){
			synchronized (INSTANCE_LOCK) {
				if(databaseHelper!=null){
					count--;
					if(count == 0){
						databaseHelper.close();
						databaseHelper = null;
					}
				}
			}
		}
	}
	
	/**
	 * Builds a separate helper and closes it at once under the lock, leaving databaseHelper and
	 * count untouched.
	 */
	public static void cleanOnAppStart(final Context context) {
		synchronized (INSTANCE_LOCK) {
			(new DataBaseHelper(context)).close();
		}
	}
	
	/**
	 * Closes and clears the shared instance without taking INSTANCE_LOCK and whatever the count
	 * is; count keeps its value until getInstance next creates an instance and resets it.
	 */
	public static void releaseOnExit() {
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;			
		}
	}

	/**
	 * Inserts one row and returns SQLiteDatabase.insert's result: the new row id, or -1 when the
	 * insert fails without throwing. Thrown errors are logged and rethrown, and the hold is
	 * released either way.
	 */
	public static long dbInsert(final Context context, final String sTableName,
			ContentValues values) throws Throwable{
		DataBaseHelper databaseHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			return db.insert(sTableName, null, values);
		} catch (Throwable e) {
			Logger.log("dbInsert", e.getMessage());
			throw e;
		} finally{
			release();
		}
	}

	//批量插入数据库
	public static final List<Boolean> dbBatchInsert(final Context context,
			final String sTableName, final List<ContentValues> values) {
		// Passes null as idName, the column the other overload uses for its duplicate check.
		return dbBatchInsert(context, sTableName, values, null);
	}
	
	//批量插入数据库
	public static final List<Boolean> dbBatchInsert(final Context context,
			final String sTableName,       //表名
			final List<ContentValues> values, //需要插入的数据
			String idName) {              //用于判断记录是否已存在的列名
		
		// Stays null for a blank table name or a null or empty list, so callers get null rather
		// than an empty list for bad arguments.
		List<Boolean> isSuccessList = null;
		    //1、参数检查
		if ( Utilities.isBlank(sTableName) || values == null || values.size() <= 0) {
			return isSuccessList;
		}
		    //2、读取数据库句柄
		isSuccessList = new ArrayList<Boolean>();
		DataBaseHelper databaseHelper = getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		    //3、将数据插入到数据库中
		db.beginTransaction(); //手动设置开始事务   高效的调用
		try {
			//4、无论是否插入成功，都记录插入结果
			for (ContentValues contentValues : values) {
				// Each flag in isSuccessList sits at the same index as its row in values. Example:
				// for three rows where the second id already exists, the result is [true, false,
				// true].
				boolean isSuccess = true;
				try {
					/*如果是已存在的音频（仅判断是否存在）就不存到库中，否则存起来*/
					String id = contentValues.getAsString(idName);
					
					// The duplicate check runs only when idName is not blank and the row carries
					// that key. It uses the same db inside the open transaction, so it sees rows
					// added earlier in this batch; two rows with the same id give true, then
					// false.
					if(Utilities.isNotBlank(idName)&&contentValues.containsKey(idName)&&databaseHelper.existsRecordIntable(db, sTableName, idName, id)){
						isSuccess = false;
					}else{
						// insert returns -1 on failure and the row id otherwise, so only positive
						// ids count as success.
						isSuccess = db.insert(sTableName, null, contentValues) > 0;
					}
				} catch (Throwable e) {
					isSuccess = false;
				}
				isSuccessList.add(isSuccess);
			}
			
			// Reached whenever the loop finishes, since per-row errors are swallowed; without this
			// call endTransaction would roll back every insert in the batch.
			db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
		} catch (Throwable e) {
			Logger.log("dbInsert", e.getMessage());
		} finally {
			// Commits if the transaction was marked successful and rolls back otherwise, before
			// the hold is given back.
			db.endTransaction();    //处理完成
			release();
		}
		return isSuccessList;
	}
	
	/**
	 * Runs one SQL statement with no bind arguments; errors are logged and rethrown, and the hold
	 * is released in every case.
	 */
	public static void dbExcuteSQL(final Context context, String sql) throws Throwable{
		DataBaseHelper databaseHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Throwable e) {
			Logger.log("dbExcuteSQL1", e.getMessage());
			throw e;
		} finally{
			release();
		}
	}
	
	/**
	 * Same as the overload above, but fills the statement's ? placeholders from bindArgs in order.
	 */
	public static void dbExcuteSQL(final Context context, String sql, Object[] bindArgs) throws Throwable{
		DataBaseHelper databaseHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			db.execSQL(sql, bindArgs);
		} catch (Throwable e) {
			Logger.log("dbExcuteSQL2", e.getMessage());
			throw e;
		} finally{
			release();
		}
	}
	
	/**
	 * Returns the number of rows that update changed; errors are logged and rethrown.
	 */
	public static int dbUpdate(final Context context, String sTableName, 
			ContentValues values, String whereClause, String[] whereArgs) throws Throwable{
		DataBaseHelper databaseHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			return db.update(sTableName, values, whereClause, whereArgs);
		} catch (Throwable e) {
			Logger.log("dbUpdate", e.getMessage());
			throw e;
		}finally{
			release();
		}
	}
	
	/**
	 * Applies each ContentValues with the whereArgs at the same index, under one shared
	 * whereClause, inside one transaction. Pairs stop at the shorter list: 5 values and 3 argument
	 * arrays give 3 updates. Exceptions are printed, not thrown, and any failure skips
	 * setTransactionSuccessful, so all the updates roll back together.
	 */
	public static void dbBatchUpdate(final Context context, final String sTableName,
			ArrayList<ContentValues> valuesList, String whereClause, ArrayList<String[]> whereArgsList) {
		DataBaseHelper databaseHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			db.beginTransaction();
			for (int i = 0; i < valuesList.size() && i < whereArgsList.size(); i++) {
				db.update(sTableName, valuesList.get(i), whereClause, whereArgsList.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			release();
		}
	}
	
	/**
	 * Returns the number of rows deleted; errors are logged and rethrown.
	 */
	public static int dbDelete(final Context context, String sTableName,
			String whereClause, String[] whereArgs) throws Throwable{
		DataBaseHelper databaseHelper = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			return db.delete(sTableName, whereClause, whereArgs);
		} catch (Throwable e) {
			Logger.log("dbDelete", e.getMessage());
			throw e;
		} finally{
			release();
		}
	}
	
	/**
	 * The caller must close the returned cursor, since closing it is what gives back the cursor's
	 * extra hold.
	 */
	public static Cursor dbRawQuery(final Context context, final String sqlStr,
			String[] selectionArgs) throws Throwable{
		DataBaseHelper databaseHelper = getInstance(context);
		try {
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sqlStr, selectionArgs);
			// Forcing the count runs the query while the helper is still held; the returned cursor
			// takes its own hold on the helper and gives it back when the cursor is closed.
			cursor.getCount();
			getInstance(context);
			return new CursorWrapper(cursor) {
				// Guards against repeated close calls, so each cursor decrements count at most
				// once.
				private boolean released = false;

				@Override
				public void close() {
					super.close();
					if (!released) {
						released = true;
						release();
					}
				}
			};
		} catch (Throwable e) {
			Logger.log("dbRawQuery", e.getMessage());
			throw e;
		} finally{
			// Gives back the hold taken at the top of the method; the cursor's own hold stays
			// until it is closed.
			release();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the schema for a fresh install; onUpgrade is not called in that case.
		TableCreater.createTables(db);
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("db_upgrade", "oldVersion: " + oldVersion + ", newVersion: "
				+ newVersion);
		Logger.log("test_order","===DataBaseHelper: onUpgrade()"+"==003-1");

		// Example: going from version 1 to 12 runs upgradeFrom1To2, then upgradeDb, then the
		// order_position check. Starting from version 5 skips only the first step.
		if (newVersion > oldVersion) {
			if (1 == oldVersion) {
				upgradeFrom1To2(db);
			}
			upgradeDb(db);
			// The column check keeps this from failing when the column already exists.
			if (oldVersion <= 11 && !existsColumnInTable(db, "t_download", "order_position")) {
				String sql = "ALTER TABLE t_download ADD COLUMN order_position integer";
				db.execSQL(sql);
			}
		}
		Logger.log("test_order","===DataBaseHelper: onUpgrade()"+"==003-2");
	}
	
	/**
	 * Rebuilds six tables in the same way: rename each to a __temp__ copy, create it with the new
	 * schema, copy the rows across, then drop the copy. Columns not named in a copy take their
	 * DEFAULT, or null when they have none.
	 */
	private void upgradeFrom1To2(SQLiteDatabase db){
		String sql = "ALTER TABLE t_download RENAME TO __temp__t_download;";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS t_download"
				+ "(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "title varchar(200), "
				+ "image BLOB, "
				+ "nickname varchar(200), "
				+ "play_times integer, "
				+ "likes integer, "
				+ "duration integer, "
				+ "create_at integer, "
				+ "playurl32 varchar(200), "
				+ "file_dir varchar(200), "
				+ "filename varchar(200), "
				+ "filesize integer, "
				+ "downloaded integer, "
				+ "status integer, "
				+ "track_id integer, "
				+ "image_path text, "
				+ "playurl64 varchar(200),"
				+ "orderNum integer DEFAULT 0, "
				+ "albumId varchar(200) DEFAULT '0',"
				+ "albumName varchar(200) DEFAULT '',"
				+ "uid varchar(200) DEFAULT '0',"
				+ "mAlbumImage varchar(200) DEFAULT ''"
				+ ");";
		db.execSQL(sql);
		
		// The old single playurl column is copied into both playurl32 and playurl64; orderNum,
		// albumId, albumName, uid and mAlbumImage take their defaults.
		sql = "INSERT INTO t_download(_download_id, title, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl32, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl64) "
				+ "SELECT _download_id, title, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl "
				+ " FROM __temp__t_download;";
		
		db.execSQL(sql);
		
		sql = "drop table __temp__t_download;";
		db.execSQL(sql);
		
		// t_offline_caching
		sql = "ALTER TABLE t_offline_caching RENAME TO __temp__t_offline_caching;";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS t_offline_caching"
				+ "(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "title varchar(200), "
				+ "image BLOB, "
				+ "nickname varchar(200), "
				+ "play_times integer, "
				+ "likes integer, "
				+ "duration integer, "
				+ "create_at integer, "
				+ "playurl32 varchar(200), "
				+ "coversmall varchar(200), "
				+ "file_dir varchar(200), "
				+ "filename varchar(200), "
				+ "filesize integer, "
				+ "downloaded integer, "
				+ "status integer, "
				+ "track_id integer, "
				+ "playurl64 varchar(200)"
				+ ");";
		db.execSQL(sql);
		
		// Here coversmall is copied as well, and the single playurl again fills both URL columns.
		sql = "INSERT INTO t_offline_caching(_download_id, title, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl32, coversmall, file_dir, filename, filesize, downloaded, status, track_id, playurl64) "
				+ "SELECT _download_id, title, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl, coversmall, file_dir, filename, filesize, downloaded, status, track_id, playurl "
				+ " FROM __temp__t_offline_caching;";
		
		db.execSQL(sql);
		
		sql = "drop table __temp__t_offline_caching;";
		db.execSQL(sql);
		
		// t_page_cache_feed
		sql = "ALTER TABLE t_page_cache_feed RENAME TO __temp__t_page_cache_feed;";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS t_page_cache_feed"
				+ "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "title varchar(200), "
				+ "uid varchar(200), "
				+ "image BLOB, "
				+ "nickname varchar(200), "
				+ "play_times integer, "
				+ "likes integer, "
				+ "duration integer, "
				+ "create_at integer, "
				+ "playurl32 varchar(200), "
				+ "track_id integer, "
				+ "time_line double, "
				+ "image_url text, "
				+ "total_size integer,"
				+ "source integer DEFAULT 1,"
				+ "comments integer DEFAULT 0, "
				+ "playurl64 varchar(200)"
				+ ");";
		db.execSQL(sql);
		
		// time_line and total_size are carried over, while source and comments start at their
		// defaults of 1 and 0.
		sql = "INSERT INTO t_page_cache_feed(sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl32, track_id, time_line, image_url, total_size, playurl64) "
				+ "SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl, track_id, time_line, image_url, total_size, playurl "
				+ " FROM __temp__t_page_cache_feed;";
		
		db.execSQL(sql);
		
		sql = "drop table __temp__t_page_cache_feed;";
		db.execSQL(sql);
		
		// t_page_cache_liked
		sql = "ALTER TABLE t_page_cache_liked RENAME TO __temp__t_page_cache_liked;";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS t_page_cache_liked"
				+ "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "title varchar(200), "
				+ "uid varchar(200), "
				+ "image BLOB, "
				+ "nickname varchar(200), "
				+ "play_times integer, "
				+ "likes integer, "
				+ "duration integer, "
				+ "create_at integer, "
				+ "playurl32 varchar(200), "
				+ "track_id integer, "
				+ "image_url text,"
				+ "source integer DEFAULT 1,"
				+ "comments integer DEFAULT 0,"
				+ "playurl64 varchar(200)"
				+ ");";

		db.execSQL(sql);
		
		sql = "INSERT INTO t_page_cache_liked(sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl32, track_id, image_url, playurl64) "
				+ "SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl, track_id, image_url, playurl "
				+ " FROM __temp__t_page_cache_liked;";
		
		db.execSQL(sql);
		
		sql = "drop table __temp__t_page_cache_liked;";
		db.execSQL(sql);
		
		// t_page_cache_listened
		sql = "ALTER TABLE t_page_cache_listened RENAME TO __temp__t_page_cache_listened;";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS t_page_cache_listened"
				+ "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "title varchar(200), "
				+ "uid varchar(200), "
				+ "image BLOB, "
				+ "nickname varchar(200), "
				+ "play_times integer, "
				+ "likes integer, "
				+ "duration integer, "
				+ "create_at integer, "
				+ "playurl32 varchar(200), "
				+ "track_id integer, "
				+ "image_url text,"
				+ "source integer DEFAULT 1,"
				+ "comments integer DEFAULT 0,"
				+ "playurl64 varchar(200)"
				+ ");";

		db.execSQL(sql);
		
		sql = "INSERT INTO t_page_cache_listened(sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl32, track_id, image_url, playurl64) "
				+ "SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl, track_id, image_url, playurl "
				+ " FROM __temp__t_page_cache_listened;";
		
		db.execSQL(sql);
		
		sql = "drop table __temp__t_page_cache_listened;";
		db.execSQL(sql);
		
		// t_page_cache_mysounds
		sql = "ALTER TABLE t_page_cache_mysounds RENAME TO __temp__t_page_cache_mysounds;";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS t_page_cache_mysounds"
				+ "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "title varchar(200), "
				+ "uid varchar(200), "
				+ "image BLOB, "
				+ "nickname varchar(200), "
				+ "play_times integer, "
				+ "likes integer, "
				+ "duration integer, "
				+ "create_at integer, "
				+ "playurl32 varchar(200), "
				+ "track_id integer, "
				+ "image_url text,"
				+ "processstate varchar(200), "
				+ "source integer DEFAULT 1,"
				+ "comments integer DEFAULT 0,"
				+ "playurl64 varchar(200)"
				+ ");";

		db.execSQL(sql);
		
		// Unlike the other page-cache tables, processstate and source are copied, so only comments
		// takes its default.
		sql = "INSERT INTO t_page_cache_mysounds(sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl32, track_id, image_url, processstate, source, playurl64) "
				+ "SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, "
				+ "playurl, track_id, image_url, processstate, source, playurl "
				+ " FROM __temp__t_page_cache_mysounds;";
		
		db.execSQL(sql);
		
		sql = "drop table __temp__t_page_cache_mysounds;";
		db.execSQL(sql);
	}

	/**
	 * Drops t_offline_caching on every upgrade, then adds each missing column one at a time. Each
	 * ALTER is guarded by existsColumnInTable, so columns already present are skipped and the step
	 * can run from any older version.
	 */
	private void upgradeDb(SQLiteDatabase db) {
		String sql = "drop table IF EXISTS t_offline_caching;";
		db.execSQL(sql);
		if (!existsColumnInTable(db, "t_recorder", "uid")) {
			sql = "ALTER TABLE t_recorder ADD COLUMN uid long";
			db.execSQL(sql);
			Logger.log("t_recorder 不存在 uid");
		} else {
			Logger.log("t_recorder 存在 uid");
		}
		if (!existsColumnInTable(db, "t_recorder", "audioId")) {
			sql = "ALTER TABLE t_recorder ADD COLUMN audioId long";
			db.execSQL(sql);
			Logger.log("t_recorder 不存在 audioId");
		} else {
			Logger.log("t_recorder 存在 audioId");
		}
		
		if (!existsColumnInTable(db, "t_download", "userCoverPath")) {
			sql = "ALTER TABLE t_download ADD COLUMN userCoverPath varchar(200)";
			db.execSQL(sql);
			Logger.log("t_download 不存在 userCoverPath");
		} else {
			Logger.log("t_download 存在 userCoverPath");
		}

		if (!existsColumnInTable(db, "t_download", "image_path_large")) {
			sql = "ALTER TABLE t_download ADD COLUMN image_path_large text";
			db.execSQL(sql);
			Logger.log("t_download 不存在 image_path_large");
		} else {
			Logger.log("t_download 存在 image_path_large");
		}
		
		if (!existsColumnInTable(db, "t_download", "download_url")) {
			sql = "ALTER TABLE t_download ADD COLUMN download_url varchar(200)";
			db.execSQL(sql);
			Logger.log("t_download 不存在 download_url");
		} else {
			Logger.log("t_download 存在 download_url");
		}
		
		if (!existsColumnInTable(db, "t_download", "file_location")) {
			// Existing rows get the value of AppConstants.downloadDir as it is at upgrade time;
			// the value is written straight into the SQL text.
			sql = "ALTER TABLE t_download ADD COLUMN file_location varchar(200) DEFAULT '" +AppConstants.downloadDir+ "'";
			db.execSQL(sql);
			Logger.log("t_download 不存在 file_location");
		} else {
			Logger.log("t_download 存在 file_location");
		}
		
		if (!existsColumnInTable(db, "t_download", "downloadType")) {
			sql = "ALTER TABLE t_download ADD COLUMN downloadType integer";
			db.execSQL(sql);
			Logger.log("t_download 不存在 downloadType");
		} else {
			Logger.log("t_download 存在 downloadType");
		}
		
		if (!existsColumnInTable(db, "t_download", "sequnceId")) {
			sql = "ALTER TABLE t_download ADD COLUMN sequnceId varchar(200)";
			db.execSQL(sql);
			Logger.log("t_download 不存在 sequnceId");
		} else {
			Logger.log("t_download 存在 sequnceId");
		}
		
		if (!existsColumnInTable(db, "t_download", "is_favorited")) {
			sql = "ALTER TABLE t_download ADD COLUMN is_favorited integer";
			db.execSQL(sql);
			Logger.log("t_download 不存在 is_favorited");
		} else {
			Logger.log("t_download 存在 is_favorited");
		}

	}

	/**
	 * Selects with LIMIT 0, so no rows are read and only the column names come back;
	 * getColumnIndex gives -1 when the name is absent. Any exception, such as a missing table,
	 * makes the method return false.
	 */
	private boolean existsColumnInTable(SQLiteDatabase inDatabase,
			String inTable, String columnToCheck) {
		Cursor mCursor = null;
		try {
			// Query no rows, only the column names are needed
			mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable
					+ " LIMIT 0", null);
			int index = mCursor.getColumnIndex(columnToCheck);
			if (index != -1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception Exp) {
			Logger.log("... - existsColumnInTable",
					"When checking whether a column exists in the table, an error occurred: "
							+ Exp.getMessage());
		}
		return false;
	}

	/**
	 * Returns true when at least one row has columnIdName equal to columnId. Table and column
	 * names are joined into the SQL, and only the value is bound. String.valueOf turns a null id
	 * into the text "null". Any exception is logged and gives false, and the cursor is closed in
	 * every case.
	 */
	public boolean existsRecordIntable(SQLiteDatabase db, String tableName,
			String columnIdName, String columnId) {
		boolean result = false;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT " + columnIdName + " FROM "
					+ tableName + " WHERE " + columnIdName + " = ?",
					new String[] { String.valueOf(columnId) });
			if (mCursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception Exp) {
			Logger.log("... - existsColumnInTable",
					"When checking whether a column exists in the table, an error occurred: "
							+ Exp.getMessage());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return result;
	}
}
