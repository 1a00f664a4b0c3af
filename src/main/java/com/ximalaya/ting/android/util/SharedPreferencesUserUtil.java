/*
 * Stores per-user settings in the private "user_data" preferences file by appending the current
 * uid to every key. The uid is a static field that every getInstance call overwrites, so all
 * holders of the single instance use whichever uid was passed last. Maps are stored as JSON object
 * strings and lists as JSON array strings, and reads and writes lock on the settings object and
 * commit synchronously.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedPreferencesUserUtil {
	private SharedPreferences settings;
	private static SharedPreferencesUserUtil instance;
	private static String user;

	public static SharedPreferencesUserUtil getInstance(Context ctx,
			String uidStr) {
		// The uid is set before the instance check, so even an existing instance switches users,
		// for example key "fav" with uid "123" becomes "fav123".
		user = uidStr;
		// 防止空指针
		if (ctx == null)
			ctx = MyApplication.getContext();
		if (instance == null) {
			synchronized (SharedPreferencesUserUtil.class) {
				// The instance keeps the application context, not the caller's context.
				instance = new SharedPreferencesUserUtil(ctx.getApplicationContext());
			}
		}
		return instance;
	}

	private SharedPreferencesUserUtil(Context context) {
		settings = context.getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
	}

	// 保存普通数据
	public void saveString(String key, String value) {
		// 确保线程安全
		synchronized (settings) {
			settings.edit().putString(key + user, value).commit();
		}
	}

	// 获取普通数据
	public String getString(String key) {
		synchronized (settings) {
			return settings.getString(key + user, "");
		}
	}

	// 保存HashMap数据
	public void saveHashMap(String key, HashMap<String, String> value) {
		JSONObject json = new JSONObject(value);
		// 确保线程安全
		synchronized (settings) {
			settings.edit().putString(key + user, json.toString()).commit();
		}
	}

	// 获取HashMap数据
	public HashMap<String, String> getHashMapByKey(String key) {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject json = null;
		synchronized (settings) {
			// A missing key reads as "{}" and gives an empty map, and a stored value that is not a
			// JSON object also gives an empty map. optString turns non-string values into strings.
			String temp = settings.getString(key + user, "{}");
			try {
				json = new JSONObject(temp);
			} catch (Exception ex) {
				return map;
			}
			if (json != null) {
				Iterator<String> iter = json.keys();
				while (iter.hasNext()) {
					String jsonKey = iter.next();
					map.put(jsonKey, json.optString(jsonKey));
				}
			}
		}
		return map;
	}

	// 保存ArrayList数据
	public void saveArrayList(String key, ArrayList<String> value) {
		// 确保线程安全
		synchronized (settings) {
			// Written by fastjson, for example ["a","b"], which getArrayList reads back with
			// org.json.
			settings.edit()
					.putString(key + user, JSON.toJSONString(value)).commit();
		}
	}

	// 保存Boolean数据
	public void saveBoolean(String key, boolean value) {
		// 确保线程安全
		synchronized (settings) {
			settings.edit().putBoolean(key + user, value).commit();
		}
	}

	// 获取ArrayList数据
	public ArrayList<String> getArrayList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		synchronized (settings) {
			// The "{}" default is not a JSON array, so a missing key makes JSONArray throw and an
			// empty list is returned.
			String temp = settings.getString(key + user, "{}");
			JSONArray array = null;
			try {
				array = new JSONArray(temp);
			} catch (Exception ex) {
				return list;
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					list.add(array.optString(i));
				}
			}
		}
		return list;
	}

	// 获取Boolean
	public boolean getBoolean(String key) {
		synchronized (settings) {
			return settings.getBoolean(key + user, false);
		}
	}

	// 获取Double
	public Double getDouble(String key) {
		synchronized (settings) {
			// The number must have been saved as a string, for example through saveString with
			// "3.5"; a missing or unparsable value gives null.
			String temp = settings.getString(key + user, null);
			Double value = null;
			if (temp != null) {
				try {
					value = Double.parseDouble(temp);
				} catch (Exception e) {

				}
			}
			return value;
		}
	}

	// 获取Double
	public Double getOptDouble(String key) {
		synchronized (settings) {
			String temp = settings.getString(key + user, null);
			Double value = null;
			try {
				// A missing key passes null to parseDouble, which throws NullPointerException;
				// this is caught, so the result matches getDouble.
				value = Double.parseDouble(temp);
			} catch (Exception e) {

			}
			return value;
		}
	}

	// 获取Boolean
	public boolean getBoolean(String key, boolean defaultValue) {
		synchronized (settings) {
			return settings.getBoolean(key + user, defaultValue);
		}
	}

	// 获取Boolean
	public Boolean getOptBoolean(String key) {
		synchronized (settings) {
			String temp = settings.getString(key + user, null);
			Boolean value = null;
			try {
				// parseBoolean treats null and any text other than "true" (ignoring case) as
				// false, so a missing key gives false.
				value = Boolean.parseBoolean(temp);
			} catch (Exception e) {

			}
			return value;
		}
	}

	// 获取Int
	public int getInt(String key, int defaultvalue) {
		synchronized (settings) {
			return settings.getInt(key + user, defaultvalue);
		}
	}

	// 保存数据
	public void saveInt(String key, int value) {
		// 确保线程安全
		synchronized (settings) {
			settings.edit().putInt(key + user, value).commit();
		}
	}

	// 删除数据
	public void removeByKey(String key) {
		// Unlike the other methods, this removal does not lock on settings.
		settings.edit().remove(key + user).commit();
	}

}
