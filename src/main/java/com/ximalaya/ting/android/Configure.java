package com.ximalaya.ting.android;

import com.ximalaya.ting.android.util.ApiUtil;

/**
 * 由服务器地址派生的接口与网页主机; 地址改变时由 ApiUtil.setApiHost 重算.
 */
public class Configure {

	/** "m/..." 接口 */
	public static String BASE_URL;

	/** 帮助等网页 ("third/android/...") */
	public static String mobileWebUrl;

	static {
		setHost(ApiUtil.getApiHost());
	}

	public static void setHost(String host) {
		BASE_URL = host;
		mobileWebUrl = host;
	}
}
