package com.ximalaya.ting.android.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的共享数据, 用于在页面之间传递对象 (如录音、占用空间).
 */
public class Session {

	private static final Session sSession = new Session();

	private final ConcurrentHashMap<String, Object> mValues = new ConcurrentHashMap<String, Object>();

	/** 有新录音尚未在列表中显示 */
	public boolean isHadNewRecording = false;

	private Session() {
	}

	public static Session getSession() {
		return sSession;
	}

	/** value 为 null 时删除该项 */
	public void put(String key, Object value) {
		if (value == null) {
			mValues.remove(key);
		} else {
			mValues.put(key, value);
		}
	}

	public Object get(String key) {
		return mValues.get(key);
	}

	public boolean containsKey(String key) {
		return mValues.containsKey(key);
	}

	public Object remove(String key) {
		return mValues.remove(key);
	}
}
