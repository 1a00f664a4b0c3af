package com.ximalaya.ting.android.util;

import android.util.Log;

import com.ximalaya.ting.android.AppConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志. 调试版 (isDebug, 启动时按应用是否可调试设置) 输出全部日志并写 SD 卡日志;
 * 发布版只输出警告和错误.
 */
public class Logger {

	private static final String TAG = "ting";

	/** 调试日志文件名, 在 AppConstants.rootDir 下 */
	private static final String SD_LOG_FILE = "log.txt";

	public static boolean isDebug = false;

	public static void log(Object msg) {
		log(TAG, msg);
	}

	public static void log(String tag, Object msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	/**
	 * @param toSd
	 *            同时写入 SD 卡日志
	 */
	public static void log(String tag, Object msg, boolean toSd) {
		log(tag, msg);
		if (toSd) {
			logToSd(tag + ": " + msg);
		}
	}

	public static void d(String tag, Object msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, Object msg) {
		if (isDebug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, Object msg, Throwable tr) {
		Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(Throwable tr) {
		Log.e(TAG, String.valueOf(tr), tr);
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Object msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static boolean isLoggable(String tag, int level) {
		return isDebug || Log.isLoggable(tag, level);
	}

	/**
	 * @return 调用处的位置, 如 " at Foo.bar(Foo.java:12)"
	 */
	public static String getLineInfo() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 2) {
			return "";
		}
		StackTraceElement caller = trace[1];
		return " at " + caller.getClassName() + "." + caller.getMethodName() + "("
				+ caller.getFileName() + ":" + caller.getLineNumber() + ")";
	}

	/**
	 * 程序错误: 调试版抛出, 发布版只记录.
	 */
	public static void throwRuntimeException(Object msg) {
		if (isDebug) {
			throw new RuntimeException(String.valueOf(msg));
		}
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * 调试版把一行带时间的日志追加到 SD 卡日志文件.
	 */
	public static synchronized void logToSd(String msg) {
		if (!isDebug || AppConstants.rootDir == null) {
			return;
		}
		Log.i(TAG, msg);
		FileWriter writer = null;
		try {
			File dir = new File(AppConstants.rootDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
			writer = new FileWriter(new File(dir, SD_LOG_FILE), true);
			writer.write(time + " " + msg + "\n");
		} catch (IOException e) {
			Log.w(TAG, "logToSd: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
