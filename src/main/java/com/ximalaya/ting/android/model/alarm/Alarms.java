/*
 * Saves and clears the chosen alarm ringtone in preferences and fetches lists of online alarm
 * sounds. The same four keys (location, download URL, title, type) are written by setAlarm and
 * setAlarmSound, read by Alarm.getAlarmFromPref and removed by clearAlarm. Each online fetch runs
 * a GET through HttpUtil that returns the body as a string, then hands it to parseInfoFromJson.
 */
package com.ximalaya.ting.android.model.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alarms {

	/**
	 * Removes all four keys, so a later getAlarmFromPref falls back to type 2.
	 */
	public static void clearAlarm(Context context) {
		SharedPreferencesUtil mPreferences = SharedPreferencesUtil.getInstance(context);
		mPreferences.removeByKey("alarm_ringtone_location");
		mPreferences.removeByKey("alarm_ringtone_download_url");
		mPreferences.removeByKey("alarm_ringtone_title");
		mPreferences.removeByKey(Alarm.ALARM_TYPE);
	}
	
	/**
	 * contentType is sent as "type" and category as "uid". The result is null when the body is
	 * empty or its top-level JSON fails to parse.
	 */
	public static ArrayList<SoundInfo> getSoundInfoFromOnline(Context context, int contentType, String category){
		HttpUtil mHttpUtil = new HttpUtil(context);
		HashMap<String,String> mpParams = new HashMap<String,String>();
		mpParams.put("type",String.valueOf(contentType));
		mpParams.put("uid", category);
		String result = mHttpUtil.executeGet(Alarm.ONLINE_ALARM,mpParams);
		return parseInfoFromJson(result);
	}
	
	/**
	 * Same parsing for a full URL given by the caller, with no added parameters.
	 */
	public static ArrayList<SoundInfo> getSoundInfoFromOnline(Context context, String url){
		HttpUtil mHttpUtil = new HttpUtil(context);
		String result = mHttpUtil.executeGet(url);
		return parseInfoFromJson(result);
	}
	
	/**
	 * Null-safe equality: two nulls match, and one null never matches a string.
	 */
	private static boolean isStrEquals(String a, String b) {
		return a == null ? b == null : (b == null ? false : a.equals(b));
	}
	
	/**
	 * Writes only when location, URL or title differ from what is stored, so a change of mType
	 * alone is not saved. Missing keys read as "", so a null field in alarm counts as a change and
	 * triggers a write.
	 */
	public static void setAlarm(Context context, Alarm alarm){
		SharedPreferences mPreferences = context.getSharedPreferences(
				"ting_data", Context.MODE_PRIVATE);
		String location = mPreferences.getString(
				"alarm_ringtone_location", "");
		String url = mPreferences.getString(
				"alarm_ringtone_download_url", "");
		String title = mPreferences.getString(
				"alarm_ringtone_title", "");
		if (!isStrEquals(location, alarm.mLocationDir)
				|| !isStrEquals(url, alarm.mUrl)
				|| !isStrEquals(title, alarm.mTitle)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("alarm_ringtone_location",
					alarm.mLocationDir);
			editor.putString("alarm_ringtone_download_url",
					alarm.mUrl);
			editor.putString("alarm_ringtone_title",
					alarm.mTitle);
			editor.putInt(Alarm.ALARM_TYPE, alarm.mType);
			// commit writes synchronously; its success flag is ignored.
			editor.commit();
		}
	}
	
	/**
	 * Same change check as setAlarm, done through SharedPreferencesUtil. A new type with an
	 * unchanged location, URL and title is dropped.
	 */
	public static void setAlarmSound(Context context, String url,String location, String title, int type) {
		SharedPreferencesUtil mPreferences = SharedPreferencesUtil.getInstance(context);
		String oldLocation = mPreferences.getString("alarm_ringtone_location");
		String oldUrl = mPreferences.getString("alarm_ringtone_download_url");
		String oldTitle = mPreferences.getString("alarm_ringtone_title");
		if (!isStrEquals(oldLocation, location)
				|| !isStrEquals(oldUrl, url)
				|| !isStrEquals(oldTitle, title)) {
			mPreferences.saveString("alarm_ringtone_location",
					location);
			mPreferences.saveString("alarm_ringtone_download_url",
					url);
			mPreferences.saveString("alarm_ringtone_title",
					title);
			mPreferences.saveInt(Alarm.ALARM_TYPE, type);
		}
	}
	
	/**
	 * Returns null when result is empty or the object or its "list" array fails to parse. If a
	 * later element fails, the items added so far are returned.
	 */
	private static ArrayList<SoundInfo> parseInfoFromJson(String result){
		ArrayList<SoundInfo> list = null;
		if(!TextUtils.isEmpty(result)){
			try{
				JSONObject jsonObj = new JSONObject(result);
				JSONArray array = jsonObj.getJSONArray("list");
				// Capacity matches the array, but filtering may leave fewer entries.
				list = new ArrayList<SoundInfo>(array.length());
				for(int i=0;i<array.length();i++){
					JSONObject obj = array.getJSONObject(i);
					SoundInfo soundInfo = new SoundInfo();
					soundInfo.title = obj.optString("title");//声音名称
					// optInt yields 0 when "id" is absent.
					soundInfo.trackId = obj.optInt("id");
					soundInfo.playUrl32 = obj.optString("play_path_32");//32kbps音质
					soundInfo.playUrl64 = obj.optString("play_path_64");//64kbps音质
					// Keeps only tracks with both URLs. An entry with play_path_64 but no
					// play_path_32 reads "" for the missing one and is skipped.
					if(!TextUtils.isEmpty(soundInfo.playUrl32) && !TextUtils.isEmpty(soundInfo.playUrl64)){
						list.add(soundInfo);
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return list;
	}

}
