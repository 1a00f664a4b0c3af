package com.ximalaya.ting.android.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的设置与缓存, 都存在一个文件 "ting_data" 中. 列表以 JSON 保存.
 */
public class SharedPreferencesUtil {

	public static final String PREFS_NAME = "ting_data";

	private static SharedPreferencesUtil sInstance;

	private final Context mContext;

	private final SharedPreferences mPrefs;

	private SharedPreferencesUtil(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @param context
	 *            为 null 时用应用的 context; 应用换了 (新进程) 时重新打开
	 */
	public static synchronized SharedPreferencesUtil getInstance(Context context) {
		Context app = context != null ? context.getApplicationContext() : MyApplication.getAppContext();
		if (app == null) {
			app = context;
		}
		if (sInstance == null || (app != null && sInstance.mContext != app)) {
			sInstance = new SharedPreferencesUtil(app);
		}
		return sInstance;
	}

	/** @return 没有时为 "" */
	public String getString(String key) {
		return mPrefs.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	/** value 为 null 时删除该项 */
	public void saveString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return mPrefs.getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public long getLong(String key) {
		return mPrefs.getLong(key, 0L);
	}

	public long getLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public void saveLong(String key, long value) {
		mPrefs.edit().putLong(key, value).commit();
	}

	/** @return 没有或无法解析时为 null */
	public ArrayList<String> getArrayList(String key) {
		String json = mPrefs.getString(key, null);
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			List<String> list = JSON.parseArray(json, String.class);
			return list == null ? null : new ArrayList<String>(list);
		} catch (Exception e) {
			return null;
		}
	}

	public void saveArrayList(String key, ArrayList<String> list) {
		mPrefs.edit().putString(key, list == null ? null : JSON.toJSONString(list)).commit();
	}

	public boolean contains(String key) {
		return mPrefs.contains(key);
	}

	public void removeByKey(String key) {
		mPrefs.edit().remove(key).commit();
	}
}
