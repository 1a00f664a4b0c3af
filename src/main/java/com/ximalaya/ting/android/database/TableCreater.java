package com.ximalaya.ting.android.database;

import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.AppConstants;

/**
 * 新建数据库时建表, 表结构与 DataBaseHelper 升级后的结构一致
 */
public class TableCreater {

	public static void createTables(SQLiteDatabase db) {
		createDownloadTable(db);
		createRecorderTable(db);
		createPageCacheTable(db, "t_page_cache_feed", "time_line double, total_size integer, ");
		createPageCacheTable(db, "t_page_cache_liked", "");
		createPageCacheTable(db, "t_page_cache_listened", "");
		createPageCacheTable(db, "t_page_cache_mysounds", "processstate varchar(200), ");
	}

	/**
	 * 下载列表, 按 track_id 存取
	 */
	private static void createDownloadTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_download"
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
				+ "playurl64 varchar(200), "
				+ "orderNum integer DEFAULT 0, "
				+ "albumId varchar(200) DEFAULT '0', "
				+ "albumName varchar(200) DEFAULT '', "
				+ "uid varchar(200) DEFAULT '0', "
				+ "mAlbumImage varchar(200) DEFAULT '', "
				+ "userCoverPath varchar(200), "
				+ "image_path_large text, "
				+ "download_url varchar(200), "
				+ "file_location varchar(200) DEFAULT '" + AppConstants.downloadDir + "', "
				+ "downloadType integer, "
				+ "sequnceId varchar(200), "
				+ "is_favorited integer, "
				+ "order_position integer"
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * 待上传的录音, 布尔值存为 '1' / '0'
	 */
	private static void createRecorderTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS t_recorder"
				+ "(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "audio_path text, "
				+ "image_path text, "
				+ "title varchar(200), "
				+ "categoryId varchar(20), "
				+ "source varchar(20), "
				+ "tags text, "
				+ "intro text, "
				+ "isPublic varchar(1), "
				+ "needUpload varchar(1), "
				+ "file_uploaded varchar(1), "
				+ "form_uploaded varchar(1), "
				+ "duration double, "
				+ "image BLOB, "
				+ "create_at varchar(20), "
				+ "uid long, "
				+ "audioId long"
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * 页面缓存表, extraColumns 为各表特有的列
	 */
	private static void createPageCacheTable(SQLiteDatabase db, String table, String extraColumns) {
		String sql = "CREATE TABLE IF NOT EXISTS " + table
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
				+ "image_url text, "
				+ extraColumns
				+ "source integer DEFAULT 1, "
				+ "comments integer DEFAULT 0, "
				+ "playurl64 varchar(200)"
				+ ");";
		db.execSQL(sql);
	}
}
