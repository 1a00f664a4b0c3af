/*
 * Stores download tasks as rows of one SQLite table through static DataBaseHelper calls, and most
 * updates, deletes and lookups match rows on the track id column. Writes copy task fields into
 * ContentValues. The readDownloadList variants select every column named by getAllColumn, rebuild
 * one task per row, fill a blank file location with the default download directory, reset some
 * status values and may submit tasks to the given ExecutorService. checkUpDownloadFiles removes
 * rows whose downloaded file is gone and records a summary code on MyApplication.
 * checkUpOrderNumbers groups rows by album and asks a server for track order when an album has
 * none, writing each position back through updateSoundRecord. Most methods catch any Throwable and
 * turn it into a false, zero or partial result instead of throwing.
 */
package com.ximalaya.ting.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.TypeConvertHelpler;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DownloadTableHandler{

	private final String TABLE_NAME = "t_download";
	
	/**
	 * Column names used as ContentValues keys and inside the raw SQL strings below. Renaming one
	 * changes the SQL this class issues, so the stored table must have a column with the new name.
	 */
	private final String DOWNLOAD_ID = "_download_id";
	private final String TITLE = "title";
	private final String NICKNAME = "nickname";
	private final String PLAY_TIMES = "play_times";
	private final String LIKES = "likes"; 
	private final String DURATION = "duration"; 
	private final String CREATE_AT = "create_at";
	private final String PLAYURL32 = "playurl32";
	private final String FILESIZE = "filesize"; 
	private final String DOWNLOADED = "downloaded"; 
	private final String STATUS = "status";
	private final String TRACK_ID = "track_id";
	private final String COVER_SMALL = "image_path";
	private final String COVER_LARGE = "image_path_large";
	private final String PLAYURL64 = "playurl64";
	private final String ORDER_NUM = "orderNum";
	private final String ALBUM_ID = "albumId";
	private final String ALBUM_NAME = "albumName";
	private final String UID = "uid";
	private final String ALBUM_COVER = "mAlbumImage";
	private final String USER_COVER_PATH = "userCoverPath";
	private final String DOWNLOAD_URL = "download_url";
	private final String FILE_LOCATION = "file_location";
	private final String DOWNLOAD_TYPE = "downloadType";
	private final String SEQUNCE_ID = "sequnceId";
	private final String IS_FAVORITED = "is_favorited";
	private final static String ORDER_POSITION = "order_position";
	
	/**
	 * Context passed to every DataBaseHelper and HttpUtil call, except in checkUpDownloadFiles,
	 * which uses its own argument instead.
	 */
	private Context mContext;
	
	public DownloadTableHandler(Context context){
		mContext = context;

	}
	
	/**
	 * Builds the comma-separated select list of all 27 columns with no trailing comma, e.g.
	 * "_download_id, title, ..., order_position". Readers look each value up by name through
	 * getColumnIndex, so the order of this list does not affect them.
	 */
	private String getAllColumn(){
		StringBuilder sb=new StringBuilder();
		sb.append(DOWNLOAD_ID).append(", ");
		sb.append(TITLE).append(", ");
		sb.append(NICKNAME).append(", ");
		sb.append(PLAY_TIMES).append(", ");
		sb.append(LIKES).append(", ");
		sb.append(DURATION).append(", ");
		sb.append(CREATE_AT).append(", ");
		sb.append(PLAYURL32).append(", ");
		sb.append(FILESIZE).append(", ");
		sb.append(DOWNLOADED).append(", ");
		sb.append(STATUS).append(", ");
		sb.append(TRACK_ID).append(", ");
		sb.append(COVER_SMALL).append(", ");
		sb.append(COVER_LARGE).append(", ");
		sb.append(PLAYURL64).append(", ");
		sb.append(ORDER_NUM).append(", ");
		sb.append(ALBUM_ID).append(", ");
		sb.append(ALBUM_NAME).append(", ");
		sb.append(UID).append(", ");
		sb.append(ALBUM_COVER).append(", ");
		sb.append(USER_COVER_PATH).append(", ");
		sb.append(DOWNLOAD_URL).append(", ");
		sb.append(FILE_LOCATION).append(", ");
		sb.append(DOWNLOAD_TYPE).append(", ");
		sb.append(SEQUNCE_ID).append(", ");
		sb.append(IS_FAVORITED).append(", ");
		sb.append(ORDER_POSITION);
		return sb.toString();
	}
	
	/**
	 * Inserts one row from every task field except the row id. Success means dbInsert returned a
	 * value above zero, and any Throwable gives false. Unlike the batch save, a blank download
	 * location is stored as it is.
	 */
	public boolean save(DownloadTask downloadTask){
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TITLE, downloadTask.title);
		contentvalues.put(NICKNAME, downloadTask.nickname);
		contentvalues.put(PLAY_TIMES, downloadTask.plays_counts);
		contentvalues.put(LIKES, downloadTask.favorites_counts);
		contentvalues.put(DURATION, downloadTask.duration);
		contentvalues.put(CREATE_AT, downloadTask.create_at);
		contentvalues.put(PLAYURL32, downloadTask.playUrl32);
		contentvalues.put(FILESIZE, downloadTask.filesize);
		contentvalues.put(DOWNLOADED, downloadTask.downloaded);
		contentvalues.put(TRACK_ID, downloadTask.trackId);
		contentvalues.put(COVER_SMALL, downloadTask.coverSmall);
		contentvalues.put(COVER_LARGE, downloadTask.coverLarge);
		contentvalues.put(PLAYURL64, downloadTask.playUrl64);
		contentvalues.put(ORDER_NUM, downloadTask.orderNum);
		contentvalues.put(ALBUM_ID, downloadTask.albumId);
		contentvalues.put(ALBUM_NAME, downloadTask.albumName);
		contentvalues.put(UID, downloadTask.uid);
		contentvalues.put(ALBUM_COVER, downloadTask.albumCoverPath);
		contentvalues.put(STATUS, downloadTask.downloadStatus);
		contentvalues.put(USER_COVER_PATH, downloadTask.userCoverPath);
		contentvalues.put(DOWNLOAD_URL, downloadTask.downLoadUrl);
		contentvalues.put(FILE_LOCATION, downloadTask.downloadLocation);
		contentvalues.put(DOWNLOAD_TYPE, downloadTask.downloadType);
		contentvalues.put(SEQUNCE_ID, downloadTask.sequnceId);
		contentvalues.put(IS_FAVORITED, downloadTask.is_favorited);
		contentvalues.put(ORDER_POSITION, downloadTask.orderPositon);
		
		try {
            return DataBaseHelper.dbInsert(mContext, TABLE_NAME, contentvalues) > 0;
		} catch (Throwable e) {
			return false;
		}
	}
	
	/**
	 * 批量保存下载歌曲
	 */
	public final List<Boolean> save(List<DownloadTask> dstasks) {
        // Stays null for a null or empty list, so callers must check for null before reading
        // per-task results.
        List<Boolean> resultList = null;
		if(null!=dstasks && dstasks.size()>0) {
            List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
			for(DownloadTask downloadTask : dstasks) {
				ContentValues contentvalues = new ContentValues();
				contentvalues.put(TITLE, downloadTask.title);
				contentvalues.put(NICKNAME, downloadTask.nickname);
				contentvalues.put(PLAY_TIMES, downloadTask.plays_counts);
				contentvalues.put(LIKES, downloadTask.favorites_counts);
				contentvalues.put(DURATION, downloadTask.duration);
				contentvalues.put(CREATE_AT, downloadTask.create_at);
				contentvalues.put(PLAYURL32, downloadTask.playUrl32);
				contentvalues.put(FILESIZE, downloadTask.filesize);
				contentvalues.put(DOWNLOADED, downloadTask.downloaded);
				contentvalues.put(TRACK_ID, downloadTask.trackId);
				contentvalues.put(COVER_SMALL, downloadTask.coverSmall);
				contentvalues.put(COVER_LARGE, downloadTask.coverLarge);
				contentvalues.put(PLAYURL64, downloadTask.playUrl64);
				contentvalues.put(ORDER_NUM, downloadTask.orderNum);
				contentvalues.put(ALBUM_ID, downloadTask.albumId);
				contentvalues.put(ALBUM_NAME, downloadTask.albumName);
				contentvalues.put(UID, downloadTask.uid);
				contentvalues.put(ALBUM_COVER, downloadTask.albumCoverPath);
				contentvalues.put(STATUS, downloadTask.downloadStatus);
				contentvalues.put(USER_COVER_PATH, downloadTask.userCoverPath);
				contentvalues.put(DOWNLOAD_URL, downloadTask.downLoadUrl);
				// The default directory is written into the caller's task object itself, so the
				// caller sees the filled-in location after the call as well as in the stored row.
				if(Utilities.isBlank(downloadTask.downloadLocation)){
					downloadTask.downloadLocation = AppConstants.downloadDir;
				}
				contentvalues.put(FILE_LOCATION, downloadTask.downloadLocation);
				contentvalues.put(DOWNLOAD_TYPE, downloadTask.downloadType);
				contentvalues.put(SEQUNCE_ID, downloadTask.sequnceId);
				contentvalues.put(IS_FAVORITED, downloadTask.is_favorited);
				contentvalues.put(ORDER_POSITION, downloadTask.orderPositon);
				contentValuesList.add(contentvalues);
			}
			// There is no try block here, so exceptions from the batch insert reach the caller.
			// The extra TRACK_ID argument and the meaning of each Boolean in the result are
			// decided by DataBaseHelper.
			resultList = DataBaseHelper.dbBatchInsert(mContext, TABLE_NAME, contentValuesList, TRACK_ID);
			return resultList;
		} else {
			return resultList;
		}
	}
	
	/**
	 * Overwrites every row with this track id using the task's fields. trackId, both cover image
	 * columns and USER_COVER_PATH are not in the values, so they keep their stored contents.
	 * Returns true whenever dbUpdate does not throw, even if no row matched.
	 */
	public boolean updateSoundRecord(DownloadTask downloadTask) {
		String[] whereArgs = {String.valueOf(downloadTask.trackId)};
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TITLE, downloadTask.title);
		contentvalues.put(NICKNAME, downloadTask.nickname);
		contentvalues.put(PLAY_TIMES, downloadTask.plays_counts);
		contentvalues.put(LIKES, downloadTask.favorites_counts);
		contentvalues.put(DURATION, downloadTask.duration);
		contentvalues.put(CREATE_AT, downloadTask.create_at);
		contentvalues.put(PLAYURL32, downloadTask.playUrl32);
		contentvalues.put(FILESIZE, downloadTask.filesize);
		contentvalues.put(DOWNLOADED, downloadTask.downloaded);
		contentvalues.put(PLAYURL64, downloadTask.playUrl64);
		contentvalues.put(ORDER_NUM, downloadTask.orderNum);
		contentvalues.put(ALBUM_ID, downloadTask.albumId);
		contentvalues.put(ALBUM_NAME, downloadTask.albumName);
		contentvalues.put(UID, downloadTask.uid);
		contentvalues.put(ALBUM_COVER, downloadTask.albumCoverPath);
		contentvalues.put(STATUS, downloadTask.downloadStatus);
		contentvalues.put(DOWNLOAD_URL, downloadTask.downLoadUrl);
		contentvalues.put(FILE_LOCATION, downloadTask.downloadLocation);
		contentvalues.put(DOWNLOAD_TYPE, downloadTask.downloadType);
		contentvalues.put(SEQUNCE_ID, downloadTask.sequnceId);
		contentvalues.put(IS_FAVORITED, downloadTask.is_favorited);
        contentvalues.put(ORDER_POSITION, downloadTask.orderPositon);
		try {
			DataBaseHelper.dbUpdate(mContext, TABLE_NAME, contentvalues, TRACK_ID + " = ?", whereArgs); 
			return true;
		} catch (Throwable e) {
			return false;
		} 
	}
	
	 
	public boolean deleteAllRows(){
		try {
            // The where clause "1" is true for every row, so all rows are removed while the table
            // itself stays.
            DataBaseHelper.dbDelete(mContext, TABLE_NAME, "1", null);
            return true;
		} catch (Throwable e) {
			return false;
		} 
	}

	/**
	 * Deletes every row with this track id. True means only that no exception was thrown, not that
	 * a row existed.
	 */
	public boolean deleteRecord(long trackId){
		String[] whereArgs = {String.valueOf(trackId)};
		
		try {
            DataBaseHelper.dbDelete(mContext, TABLE_NAME, TRACK_ID + " = ?", whereArgs);
			return true;
		} catch (Throwable e) {
			return false;
		} 
	}
	
	/**
	 * 批量删除记录
	 */
	public boolean deleteRecords(List<DownloadTask> tasks){
		// Joins the ids into an IN list, e.g. tasks 11, 12 and 13 give "track_id in (11, 12, 13)".
		// A null or empty list returns false without touching the database.
		if(null != tasks && tasks.size() >0){
			boolean isFirst = true;
			String condition = "";
			for(DownloadTask task : tasks){
				if(isFirst){
					condition += "(";
					isFirst = false;
				}else{
					condition += ", ";
				}
				condition += task.trackId;
			}
			condition += ")";
			String whereClause = TRACK_ID + " in " + condition;
			
			try {
                DataBaseHelper.dbDelete(mContext, TABLE_NAME, whereClause, null);
				return true;
			} catch (Throwable e) {
				return false;
			} 
		} else {
			return false;
		}
	}
	
	/**
	 * True when at least one row has this track id. A query failure is reported as not present.
	 */
	public boolean contains(long trackid) {
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + TRACK_ID + " = '"+ trackid +"'";
		Cursor cursor = null;
		try {
            cursor = DataBaseHelper.dbRawQuery(mContext, selectQuery, null);
			if (cursor.getCount() > 0)
				return true;
			return false;
		} catch (Throwable e) {
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	// 0: 无记录, 1: 未下载完成, 2: 已下载完成
	public int hasDownloadCompleted(long trackId){
		// Only the first matching row is read. Complete means downloaded is positive and equals
		// filesize: 5000 of 5000 gives 2, while 3000 of 5000 or 0 of 0 gives 1.
		String[] selectionArgs = { String.valueOf(trackId) };
		Cursor cursor = null;
		try {
			String selectQuery = "SELECT "+DOWNLOADED+", "+FILESIZE+" FROM " + TABLE_NAME
                + " WHERE " + TRACK_ID + " = ?";
            cursor = DataBaseHelper.dbRawQuery(mContext, selectQuery, selectionArgs);
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				long downloaded = cursor.getLong(cursor.getColumnIndex(DOWNLOADED));
				long filesize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
				if(downloaded > 0 && downloaded == filesize)
					return 2;
				else
					return 1;
			}
			return 0;
		} catch (Throwable e) {
			return 0;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Applies the same completion test as hasDownloadCompleted, but inside the SQL. So a row with
	 * downloaded 0 and filesize 0 does not count, and any error reads as false.
	 */
	public boolean isDownloadCompleted(long track_id){
		String[] selectionArgs = { String.valueOf(track_id) };
		Cursor cursor = null;
		try {
            cursor = DataBaseHelper.dbRawQuery(mContext, "SELECT * FROM "+TABLE_NAME+" WHERE " + TRACK_ID + " = ? AND "+DOWNLOADED+" > 0 AND "+DOWNLOADED+" = "+FILESIZE, selectionArgs);
			if (cursor.getCount() > 0)
				return true;
			return false;
		} catch (Throwable e) {
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Counts rows by loading every column of every row into a cursor. Returns 0 on any failure.
	 */
	public int getCount(){
		Cursor cursor = null;
		int count = 0;
		try {
            cursor = DataBaseHelper.dbRawQuery(mContext, "SELECT * " + " FROM " + TABLE_NAME,null);
			count = cursor.getCount();
		}  catch (Throwable e) {
			count = 0;
		} finally {
			if (cursor != null)
				cursor.close();
		} 
	
		return count;
	}

	/**
	 * Loads every row into a new task. The result is in reverse cursor order because each task is
	 * inserted at index 0. A failure partway stops the loop and returns the tasks built so far.
	 */
	public ArrayList<DownloadTask> readDownloadList(ExecutorService exec, int mode) {
		Cursor cursor = null;
		ArrayList<DownloadTask> downLoadList = new ArrayList<DownloadTask>();
		String selectStr = "SELECT "+getAllColumn()+" FROM "+TABLE_NAME;
		Logger.log("1122-2", "[readDownloadList]==1=[" + selectStr + "]");
		try {
			cursor = DataBaseHelper.dbRawQuery(mContext, selectStr, null);
			cursor.moveToFirst();
			// Iteration ends when moveToNext steps past the last row, which leaves the position
			// equal to the count. On an empty cursor the body never runs.
			while (cursor.getPosition() != cursor.getCount()) {
				DownloadTask task = new DownloadTask();
				task.title = cursor.getString(cursor.getColumnIndex(TITLE));
				task.nickname =cursor.getString(cursor.getColumnIndex(NICKNAME));
				task.plays_counts = cursor.getInt(cursor.getColumnIndex(PLAY_TIMES));
				task.favorites_counts = cursor.getInt(cursor.getColumnIndex(LIKES));
				task.duration = cursor.getLong(cursor.getColumnIndex(DURATION));
				task.create_at = cursor.getLong(cursor.getColumnIndex(CREATE_AT));
				task.playUrl32 = cursor.getString(cursor.getColumnIndex(PLAYURL32));
				task.filesize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
				task.downloaded = cursor.getLong(cursor.getColumnIndex(DOWNLOADED));
				task.downloadStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
				task.trackId = cursor.getLong(cursor.getColumnIndex(TRACK_ID));
				task.playUrl64 = cursor.getString(cursor.getColumnIndex(PLAYURL64));
				task.orderNum = cursor.getInt(cursor.getColumnIndex(ORDER_NUM));
				task.albumId = cursor.getLong(cursor.getColumnIndex(ALBUM_ID));
				task.albumName = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
				task.uid = cursor.getLong(cursor.getColumnIndex(UID));
				task.coverSmall = cursor.getString(cursor.getColumnIndex(COVER_SMALL));
                task.coverLarge = cursor.getString(cursor.getColumnIndex(COVER_LARGE));
				task.albumCoverPath = cursor.getString(cursor.getColumnIndex(ALBUM_COVER));
				task.userCoverPath = cursor.getString(cursor.getColumnIndex(USER_COVER_PATH));
				task.downLoadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
				task.downloadLocation = cursor.getString(cursor.getColumnIndex(FILE_LOCATION));
				task.downloadType = cursor.getInt(cursor.getColumnIndex(DOWNLOAD_TYPE));
				task.sequnceId = cursor.getString(cursor.getColumnIndex(SEQUNCE_ID));
				task.is_favorited = TypeConvertHelpler.getBooleanFromInt(cursor.getInt(cursor.getColumnIndex(IS_FAVORITED)));
                task.orderPositon = cursor.getInt(cursor.getColumnIndex(ORDER_POSITION));
				// The fallback location applies only to the returned task; the stored row keeps
				// its blank value.
				if(Utilities.isBlank(task.downloadLocation)){
					task.downloadLocation = AppConstants.downloadDir;
				}
				
				// Status -1, 0, 1 or 2 is reset to 0 on the task, and the task is then run on
				// exec. So DownloadTask must be a Runnable, and exec must be non-null whenever
				// such a row exists. Other status values are left as they are and not started.
				if(task.downloadStatus == 2
						|| task.downloadStatus == -1
						|| task.downloadStatus == 1
						|| task.downloadStatus == 0){
					task.downloadStatus = 0;
					exec.execute(task);
				} 
				downLoadList.add(0, task);
				cursor.moveToNext();
			}
		} catch (Throwable e) {
			// Errors are logged and the partial list is still returned, so one bad row shortens
			// the result instead of failing the call.
			Logger.log("readDownloadList1",e.toString(), true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Logger.log("1122-2", "[readDownloadList]==1=[" + downLoadList.size() + "]");
		return downLoadList;
	}
	
	/**
	 * 与 readDownloadList 相同，另外在 isUpdateOrderPosition 为真时，
	 * 为 orderNum 为0的记录依次设置序号并写回数据库
	 */
	public ArrayList<DownloadTask> readDownloadList(ExecutorService exec, int mode, boolean isUpdateOrderPosition) {
		// orderPostion counts only rows whose orderNum was 0, in cursor order rather than the
		// reversed order of the returned list. Three such rows get 0, 1 and 2, and the first still
		// reads as 0 on the next call. Each change is written with updateSoundRecord while this
		// read cursor is still open.
		Cursor cursor = null;
		int orderPostion = 0;
		ArrayList<DownloadTask> downLoadList = new ArrayList<DownloadTask>();
		String selectStr = "SELECT "+getAllColumn()+" FROM "+TABLE_NAME;
		try {
			cursor = DataBaseHelper.dbRawQuery(mContext, selectStr, null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				DownloadTask task = new DownloadTask();
				task.title = cursor.getString(cursor.getColumnIndex(TITLE));
				task.nickname =cursor.getString(cursor.getColumnIndex(NICKNAME));
				task.plays_counts = cursor.getInt(cursor.getColumnIndex(PLAY_TIMES));
				task.favorites_counts = cursor.getInt(cursor.getColumnIndex(LIKES));
				task.duration = cursor.getLong(cursor.getColumnIndex(DURATION));
				task.create_at = cursor.getLong(cursor.getColumnIndex(CREATE_AT));
				task.playUrl32 = cursor.getString(cursor.getColumnIndex(PLAYURL32));
				task.filesize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
				task.downloaded = cursor.getLong(cursor.getColumnIndex(DOWNLOADED));
				task.downloadStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
				task.trackId = cursor.getLong(cursor.getColumnIndex(TRACK_ID));
				task.playUrl64 = cursor.getString(cursor.getColumnIndex(PLAYURL64));
				task.orderNum = cursor.getInt(cursor.getColumnIndex(ORDER_NUM));
				task.albumId = cursor.getLong(cursor.getColumnIndex(ALBUM_ID));
				task.albumName = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
				task.uid = cursor.getLong(cursor.getColumnIndex(UID));
				task.coverSmall = cursor.getString(cursor.getColumnIndex(COVER_SMALL));
                task.coverLarge = cursor.getString(cursor.getColumnIndex(COVER_LARGE));
				task.albumCoverPath = cursor.getString(cursor.getColumnIndex(ALBUM_COVER));
				task.userCoverPath = cursor.getString(cursor.getColumnIndex(USER_COVER_PATH));
				task.downLoadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
				task.downloadLocation = cursor.getString(cursor.getColumnIndex(FILE_LOCATION));
				task.downloadType = cursor.getInt(cursor.getColumnIndex(DOWNLOAD_TYPE));
				task.sequnceId = cursor.getString(cursor.getColumnIndex(SEQUNCE_ID));
				task.is_favorited = TypeConvertHelpler.getBooleanFromInt(cursor.getInt(cursor.getColumnIndex(IS_FAVORITED)));
                task.orderPositon = cursor.getInt(cursor.getColumnIndex(ORDER_POSITION));
				if(Utilities.isBlank(task.downloadLocation)){
					task.downloadLocation = AppConstants.downloadDir;
				}
				if(task.downloadStatus == 2
						|| task.downloadStatus == -1
						|| task.downloadStatus == 1
						|| task.downloadStatus == 0){
					task.downloadStatus = 0;
					exec.execute(task);
					downLoadList.add(0, task);
				} else {
					downLoadList.add(0, task);
				}
				// The number is assigned after the task has been submitted to exec, so the running
				// task and the stored row can briefly disagree about orderNum.
				if(isUpdateOrderPosition && task.orderNum == 0){
					task.orderNum = orderPostion;
					orderPostion++;
					updateSoundRecord(task);
				}
				cursor.moveToNext();
			}
		} catch (Throwable e) {
			Logger.log("readDownloadList1",e.toString(), true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return downLoadList;
	}

    /**
     * Reads every row without starting any task. The select list names DOWNLOAD_ID both directly
     * and through getAllColumn. Status changes made here stay on the returned objects and are not
     * written back.
     */
    public ArrayList<DownloadTask> readDownloadList(ExecutorService exec) {
        Cursor cursor = null;
        ArrayList<DownloadTask> downLoadList = new ArrayList<DownloadTask>();
        String selectStr = "SELECT "+DOWNLOAD_ID+", "+getAllColumn()+" FROM "+TABLE_NAME;
		try {
            cursor = DataBaseHelper.dbRawQuery(mContext, selectStr, null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				DownloadTask task = new DownloadTask();
				task.title = cursor.getString(cursor.getColumnIndex(TITLE));
				task.nickname =cursor.getString(cursor.getColumnIndex(NICKNAME));
				task.plays_counts = cursor.getInt(cursor.getColumnIndex(PLAY_TIMES));
				task.favorites_counts = cursor.getInt(cursor.getColumnIndex(LIKES));
				task.duration = cursor.getLong(cursor.getColumnIndex(DURATION));
				task.create_at = cursor.getLong(cursor.getColumnIndex(CREATE_AT));
				task.playUrl32 = cursor.getString(cursor.getColumnIndex(PLAYURL32));
				task.filesize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
				task.downloaded = cursor.getLong(cursor.getColumnIndex(DOWNLOADED));
				task.downloadStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
				task.trackId = cursor.getLong(cursor.getColumnIndex(TRACK_ID));
				task.playUrl64 = cursor.getString(cursor.getColumnIndex(PLAYURL64));
				task.orderNum = cursor.getInt(cursor.getColumnIndex(ORDER_NUM));
				task.albumId = cursor.getLong(cursor.getColumnIndex(ALBUM_ID));
				task.albumName = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
				task.uid = cursor.getLong(cursor.getColumnIndex(UID));
				task.albumCoverPath = cursor.getString(cursor.getColumnIndex(ALBUM_COVER));
				task.coverSmall = cursor.getString(cursor.getColumnIndex(COVER_SMALL));
                task.coverLarge = cursor.getString(cursor.getColumnIndex(COVER_LARGE));
				task.userCoverPath = cursor.getString(cursor.getColumnIndex(USER_COVER_PATH));
				task.downLoadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
				task.downloadLocation = cursor.getString(cursor.getColumnIndex(FILE_LOCATION));
				task.downloadType	= cursor.getInt(cursor.getColumnIndex(DOWNLOAD_TYPE));
				task.sequnceId	= cursor.getString(cursor.getColumnIndex(SEQUNCE_ID));
				task.is_favorited = TypeConvertHelpler.getBooleanFromInt(cursor.getInt(cursor.getColumnIndex(IS_FAVORITED)));
                task.orderPositon = cursor.getInt(cursor.getColumnIndex(ORDER_POSITION));
				if(Utilities.isBlank(task.downloadLocation)){
					task.downloadLocation = AppConstants.downloadDir;
				}
				
				//重新初始化部分变量
				if(task.downloadStatus == -1 || task.downloadStatus == 1
						|| task.downloadStatus == 0){
					// Status -1, 0 or 1 becomes 2 on the returned task. A row already at 2, or at
					// any other value, keeps its stored status.
					task.downloadStatus = 2;
				}
				downLoadList.add(0, task);
				cursor.moveToNext();
			}
		} catch (Throwable e) {
			Logger.log("readDownloadList1",e.toString(), true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return downLoadList;
	}
	
	/**
	 * Works like the mode variant with order numbering, except that status 2 is left unchanged and
	 * not submitted. Only -1, 0 and 1 are reset to 0 and run on exec.
	 */
	public ArrayList<DownloadTask> readDownloadList(ExecutorService exec, boolean isUpdateOrderPosition) {
		Cursor cursor = null;
		int orderPostion = 0;
		ArrayList<DownloadTask> downLoadList = new ArrayList<DownloadTask>();
		String selectStr = "SELECT "+getAllColumn()+" FROM "+TABLE_NAME;
		try {
            cursor = DataBaseHelper.dbRawQuery(mContext, selectStr, null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				DownloadTask task = new DownloadTask();
				task.title = cursor.getString(cursor.getColumnIndex(TITLE));
				task.nickname =cursor.getString(cursor.getColumnIndex(NICKNAME));
				task.plays_counts = cursor.getInt(cursor.getColumnIndex(PLAY_TIMES));
				task.favorites_counts = cursor.getInt(cursor.getColumnIndex(LIKES));
				task.duration = cursor.getLong(cursor.getColumnIndex(DURATION));
				task.create_at = cursor.getLong(cursor.getColumnIndex(CREATE_AT));
				task.playUrl32 = cursor.getString(cursor.getColumnIndex(PLAYURL32));
				task.filesize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
				task.downloaded = cursor.getLong(cursor.getColumnIndex(DOWNLOADED));
				task.downloadStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
				task.trackId = cursor.getLong(cursor.getColumnIndex(TRACK_ID));
				task.playUrl64 = cursor.getString(cursor.getColumnIndex(PLAYURL64));
				task.orderNum = cursor.getInt(cursor.getColumnIndex(ORDER_NUM));
				task.albumId = cursor.getLong(cursor.getColumnIndex(ALBUM_ID));
				task.albumName = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
				task.uid = cursor.getLong(cursor.getColumnIndex(UID));
				task.coverSmall = cursor.getString(cursor.getColumnIndex(COVER_SMALL));
                task.coverLarge = cursor.getString(cursor.getColumnIndex(COVER_LARGE));
				task.albumCoverPath = cursor.getString(cursor.getColumnIndex(ALBUM_COVER));
				task.userCoverPath = cursor.getString(cursor.getColumnIndex(USER_COVER_PATH));
				task.downLoadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
				task.downloadLocation = cursor.getString(cursor.getColumnIndex(FILE_LOCATION));
				task.downloadType = cursor.getInt(cursor.getColumnIndex(DOWNLOAD_TYPE));
				task.sequnceId = cursor.getString(cursor.getColumnIndex(SEQUNCE_ID));
				task.is_favorited = TypeConvertHelpler.getBooleanFromInt(cursor.getInt(cursor.getColumnIndex(IS_FAVORITED)));
                task.orderPositon = cursor.getInt(cursor.getColumnIndex(ORDER_POSITION));
				if(Utilities.isBlank(task.downloadLocation)){
					task.downloadLocation = AppConstants.downloadDir;
				}
				if(task.downloadStatus == -1
						|| task.downloadStatus == 1
						|| task.downloadStatus == 0){
					task.downloadStatus = 0;
					exec.execute(task);
					downLoadList.add(0, task);
				} 
				else {
					downLoadList.add(0, task);
				}
				
				// Numbering starts at 0 for the first row in cursor order with orderNum 0, and
				// each such row is saved in turn through updateSoundRecord.
				if(isUpdateOrderPosition && task.orderNum == 0){
					task.orderNum = orderPostion;
					orderPostion++;
					updateSoundRecord(task);
				}
				cursor.moveToNext();
			}
		} catch (Throwable e) {
			Logger.log("readDownloadList1",e.toString(), true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return downLoadList;
	}
	
	/**
	 * Scans five columns of every row through the context argument rather than mContext. It
	 * collects the track ids of rows that pass the completion test but have no file on disk,
	 * deletes those rows after the cursor is closed, and then sets MyApplication.activityState.
	 */
	public final void checkUpDownloadFiles(Context context) {
		Cursor cursor = null;
		ArrayList<Long> trackIds = new ArrayList<Long>();
		int count = 0;
		try {
			String selectStr = "SELECT "+TRACK_ID+", "+FILESIZE+", "+DOWNLOADED+", "+STATUS+", "+DOWNLOAD_URL+" FROM " + TABLE_NAME;
            cursor = DataBaseHelper.dbRawQuery(context, selectStr, null);
			cursor.moveToFirst();
			// count is the total number of rows, including rows that never meet the completion
			// test; it is compared below with the number of missing files.
			count = cursor.getCount();
			while (cursor.getPosition() != count) {
				DownloadTask task = new DownloadTask();
				task.trackId = cursor.getLong(cursor.getColumnIndex(TRACK_ID));
				task.downLoadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
				task.downloadStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
				task.filesize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
				task.downloaded = cursor.getLong(cursor.getColumnIndex(DOWNLOADED));
				// 已下载完成但本地文件不存在的记录将被删除
				if(task.downloadStatus == 4 || 
						(task.filesize > 0L && task.filesize == task.downloaded)) {
					// Only URLs containing "http" are checked, so rows with any other URL are
					// never removed here.
					if(Utilities.isNotBlank(task.downLoadUrl) && task.downLoadUrl.contains("http")){
						// The expected path is the default directory plus the MD5 of the download
						// URL. The stored file location column is not used here, so the check
						// looks only in the default directory.
						String dest = AppConstants.downloadDir +"/" + ToolUtil.md5(task.downLoadUrl);
						File file = new File(dest);
						if (!file.exists()) { 
							trackIds.add(task.trackId);
						}
					}
				}
				cursor.moveToNext();
			}
		} catch (Throwable e) {
			Logger.log("checkUpDownloadFiles",e.toString(), true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		try {
			// One deleteRecord call per id. deleteRecord catches its own failures, so the
			// remaining ids are still attempted.
			if(trackIds.size() > 0){
				for(Long trackId:trackIds){
					deleteRecord(trackId);
				}
			}
		} catch (Exception e) {
			Logger.log("DownloadTableHandler", e.getMessage());
		}
		// 0: 没有缺失文件, 1: 部分缺失, 2: 全部缺失
		if (trackIds.size() == 0) {
			MyApplication.activityState = 0;
		} else if (trackIds.size() < count) {
			MyApplication.activityState = 1;
		} else {
			MyApplication.activityState = 2;
		}
	}
	
	/**
	 * True when no row has orderNum above 0, which includes an empty table. A query failure
	 * returns false, the same answer as when numbers exist.
	 */
	public final boolean isOrderNumberEmpty(){
		Cursor cursor = null;
		try {
            cursor = DataBaseHelper.dbRawQuery(mContext, "SELECT * FROM "+TABLE_NAME+" WHERE "+ORDER_NUM+" > 0", null);
			if (cursor.getCount() > 0)
				return false;
			return true;
		} catch (Throwable e) {
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Runs only the order-number check, which may issue HTTP posts through QueryAlbumSoundOrders
	 * before returning.
	 */
	public final void onAppStart(){
		checkUpOrderNumbers();
	}
	
	/**
	 * Groups every row by albumId in albumSounds and indexes it by trackId in soundInfos. The same
	 * task objects sit in both maps, so an orderNum set through soundInfos is the value written
	 * back. If two rows share a trackId, only the later one stays in soundInfos. The server query
	 * runs before the read cursor is closed.
	 */
	public final void checkUpOrderNumbers() {
		Cursor cursor = null;
		HashMap<Long, ArrayList<DownloadTask>> albumSounds = new HashMap<Long, ArrayList<DownloadTask>>();
		HashMap<Long, DownloadTask> soundInfos = new HashMap<Long, DownloadTask>();
		String selectStr = "SELECT "+getAllColumn()+" FROM " + TABLE_NAME;
		try {
            cursor = DataBaseHelper.dbRawQuery(mContext, selectStr, null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				DownloadTask task = new DownloadTask();
				task.title = cursor.getString(cursor.getColumnIndex(TITLE));
				task.nickname =cursor.getString(cursor.getColumnIndex(NICKNAME));
				task.plays_counts = cursor.getInt(cursor.getColumnIndex(PLAY_TIMES));
				task.favorites_counts = cursor.getInt(cursor.getColumnIndex(LIKES));
				task.duration = cursor.getLong(cursor.getColumnIndex(DURATION));
				task.create_at = cursor.getLong(cursor.getColumnIndex(CREATE_AT));
				task.playUrl32 = cursor.getString(cursor.getColumnIndex(PLAYURL32));
				task.filesize = cursor.getLong(cursor.getColumnIndex(FILESIZE));
				task.downloaded = cursor.getLong(cursor.getColumnIndex(DOWNLOADED));
				task.downloadStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
				task.trackId = cursor.getLong(cursor.getColumnIndex(TRACK_ID));
				task.playUrl64 = cursor.getString(cursor.getColumnIndex(PLAYURL64));
				task.orderNum = cursor.getInt(cursor.getColumnIndex(ORDER_NUM));
				task.albumId = cursor.getLong(cursor.getColumnIndex(ALBUM_ID));
				task.albumName = cursor.getString(cursor.getColumnIndex(ALBUM_NAME));
				task.uid = cursor.getLong(cursor.getColumnIndex(UID));
				task.coverSmall = cursor.getString(cursor.getColumnIndex(COVER_SMALL));
                task.coverLarge = cursor.getString(cursor.getColumnIndex(COVER_LARGE));
				task.albumCoverPath = cursor.getString(cursor.getColumnIndex(ALBUM_COVER));
				task.userCoverPath = cursor.getString(cursor.getColumnIndex(USER_COVER_PATH));
				task.downLoadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
				task.downloadLocation = cursor.getString(cursor.getColumnIndex(FILE_LOCATION));
				task.downloadType = cursor.getInt(cursor.getColumnIndex(DOWNLOAD_TYPE));
				task.sequnceId = cursor.getString(cursor.getColumnIndex(SEQUNCE_ID));
				task.is_favorited = TypeConvertHelpler.getBooleanFromInt(cursor.getInt(cursor.getColumnIndex(IS_FAVORITED)));
				task.orderPositon = cursor.getInt(cursor.getColumnIndex(ORDER_POSITION));
				if(!albumSounds.containsKey(task.albumId)) {
					ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
					albumSounds.put(task.albumId, tasks);
				}
				albumSounds.get(task.albumId).add(task);
				soundInfos.put(task.trackId, task);
				cursor.moveToNext();
			}
			
			QueryAlbumSoundOrders(albumSounds, soundInfos);
		} catch (Throwable e) {
			Logger.log("readDownloadList1",e.toString(), true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Handles each album whose tasks all lack order numbers. It posts the album id, the first
	 * task's uid and a comma-joined id list, e.g. "101,102,103". When ret is "0", each returned
	 * id's index becomes its orderNum, so the first gets 0. Ids not in soundInfos are skipped, and
	 * tracks missing from the reply keep their old number. A failure for one album is printed and
	 * the loop moves on to the next.
	 */
	public final void QueryAlbumSoundOrders(HashMap<Long, ArrayList<DownloadTask>> albumSounds, HashMap<Long, DownloadTask> soundInfos)
	{
		for(Long key : albumSounds.keySet()){
			// Album id 0 or below is never queried, and isAlbumOrdersEmpty also rules out albums
			// with a single track.
			if(key > 0 && isAlbumOrdersEmpty(albumSounds.get(key))){
				ArrayList<DownloadTask> ss = albumSounds.get(key);
				
				String trackIds = String.valueOf(ss.get(0).trackId);
				for(int i = 1;i<ss.size(); i++)
				{	
					trackIds = trackIds+","+ String.valueOf(ss.get(i).trackId);
				}
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("albumId", ""+key);
					params.put("albumUid", ""+ss.get(0).uid);
					params.put("trackIds", ""+trackIds);
					HttpUtil httpUtil = new HttpUtil(mContext);
					String json = httpUtil.executePost(ApiUrls.QUERY_ALBUM_TRACK_ORDERS, params);
					if (json != null) {
						JSONObject jsonObject = JSON.parseObject(json);
						String ret = jsonObject.getString("ret");
						if ("0".equals(ret)) {
							// data is parsed as a JSON array of numbers, and its order is taken as
							// the album's track order.
							List<Long> sortedIds = JSON.parseArray(jsonObject.getString("data"), Long.class);
							for(int i = 0; i<sortedIds.size(); i++){
								DownloadTask info = soundInfos.get(sortedIds.get(i));
								if(null != info){
									info.orderNum = i;
									this.updateSoundRecord(info);
								}
							}
						}
					}
				} catch (Exception e) { 
					e.printStackTrace(); 
				} 
			} 
		 }
	}
	
	/**
	 * True only for a list of two or more tasks in which no task has orderNum above 0. A null,
	 * empty or one-task list returns false.
	 */
	public final boolean isAlbumOrdersEmpty(ArrayList<DownloadTask> infos){
		if(null != infos && infos.size() > 1){
			for(DownloadTask info : infos){
				if(info.orderNum > 0){
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Writes only the favourite flag for the matching rows. Readers turn the stored integer back
	 * into a boolean. Returns true whenever no exception was thrown.
	 */
	public boolean updateFavoritedInDB(long track_id, boolean isFavorited) {
		String[] whereArgs = {String.valueOf(track_id)};
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(IS_FAVORITED, isFavorited);
		try {
			DataBaseHelper.dbUpdate(mContext, TABLE_NAME, contentvalues, TRACK_ID + " = ?", whereArgs); 
			return true;
		} catch (Throwable e) {
			return false;
		} 
	}
	/**
	 * 批量更新声音的排列位置
	 */
    public void updateOrderPosition(List<DownloadTask> trackInfos) {
        // Builds two parallel lists, where entry i of the values list pairs with entry i of the
        // where-args list and updates only order_position for one track id. A null list throws
        // here, and batch update errors are not caught.
        ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>(trackInfos.size());
        ArrayList<String[]> whereArgsList = new ArrayList<String[]>(trackInfos.size());
        for (DownloadTask track : trackInfos) {
            ContentValues contentvalues = new ContentValues(1);
            contentvalues.put(ORDER_POSITION, track.orderPositon);
            contentValuesList.add(contentvalues);
            whereArgsList.add(new String[] { String.valueOf(track.trackId) });
        }
		DataBaseHelper.dbBatchUpdate(mContext, TABLE_NAME, contentValuesList, TRACK_ID + " = ?", whereArgsList);
    }
}
