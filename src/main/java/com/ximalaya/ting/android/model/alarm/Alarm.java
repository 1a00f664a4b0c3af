/*
 * Alarm ringtone choice: title, URL, local path, folder and a source type. getAlarmFromPref
 * rebuilds one from the preference keys that Alarms writes and clears.
 */
package com.ximalaya.ting.android.model.alarm;

import android.content.Context;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

public class Alarm {
	
	public static final int TYPE_DOWNLOADED = 0; //downloaded user selected
	public static final int TYPE_ONLINE = 1; //online ring
	public static final int TYPE_BUILDIN = 2; //build in from sdcard
	
	/**
	 * Endpoint for online alarm sounds, built on the app's mobile base URL.
	 */
	public static final String ONLINE_ALARM = AppConstants.mobileUrl + "m/alarm_clock";
	
	public static final int ONLINE_ALARM_NEWS = 1;
	public static final int ONLINE_ALARM_MUSIC = 2;
	public static final int ONLINE_ALARM_CROSSTALK = 4;
	
	public String mTitle;
	public String mUrl;
	public String mLocalFilePath;
	public String mLocationDir;
	public int mType;
	
	/**
	 * Preference key under which mType is stored.
	 */
	public static final String ALARM_TYPE = "type";
	
	/**
	 * Reads folder, title and URL by their keys. mType falls back to 2, TYPE_BUILDIN, when nothing
	 * is saved. mLocalFilePath is not read and stays null.
	 */
	public static Alarm getAlarmFromPref(Context context) {
		SharedPreferencesUtil mPreferences = SharedPreferencesUtil.getInstance(context);
		Alarm alarm = new Alarm();
		alarm.mLocationDir = mPreferences.getString("alarm_ringtone_location");
		alarm.mTitle = mPreferences.getString("alarm_ringtone_title");
		alarm.mUrl = mPreferences.getString("alarm_ringtone_download_url");
		alarm.mType = mPreferences.getInt(ALARM_TYPE, 2);
		return alarm;
	}
}
