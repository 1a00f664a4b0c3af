package com.ximalaya.ting.android.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告展示统计: 广告展示时请求广告自带的第三方统计地址, 在后台逐个发送, 只看是否送达.
 */
public class ThirdAdStatUtil {

	private static final String TAG = "ThirdAdStatUtil";

	private static final int TIMEOUT_MS = 10000;

	private static ThirdAdStatUtil sInstance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private ThirdAdStatUtil() {
	}

	public static synchronized ThirdAdStatUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ThirdAdStatUtil();
		}
		return sInstance;
	}

	/**
	 * @param url
	 *            广告的统计地址, 为空时不发送
	 */
	public void thirdAdStatRequest(final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					int code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					if (in != null) {
						in.close();
					}
					Logger.log(TAG, "stat " + url + " -> " + code);
				} catch (IOException e) {
					Logger.log(TAG, "stat " + url + " failed: " + e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}
}
