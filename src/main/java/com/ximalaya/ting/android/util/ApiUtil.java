package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.Configure;
import com.ximalaya.ting.android.storage.ApiUrls;

/**
 * 服务器地址的唯一设置. 所有主机 (API、m/ 页面、广告、上传、圈子、网页) 都由这一个地址派生:
 * 默认取系统属性 "app.server", 没有时为 DEFAULT_SERVER; setApiHost 改变后,
 * AppConstants、Configure 和 ApiUrls 里的地址字段随之重算.
 */
public class ApiUtil {

	/** 覆盖服务器地址的系统属性名, 例如 -Dapp.server=http://127.0.0.1:8080/ */
	public static final String SERVER_PROPERTY = "app.server";

	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

	private static volatile String sApiHost = normalize(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));

	/**
	 * @return API 主机, 以 "/" 结尾, 相对路径 ("mobile/...", "m/...") 直接接在后面
	 */
	public static String getApiHost() {
		return sApiHost;
	}

	/**
	 * 改变服务器地址, 并重算所有由它派生的地址.
	 *
	 * @param host
	 *            例如 "http://127.0.0.1:8080" 或 "127.0.0.1:8080"; 空值恢复默认
	 */
	public static synchronized void setApiHost(String host) {
		sApiHost = normalize(host == null || host.trim().length() == 0 ? DEFAULT_SERVER : host);
		AppConstants.setHost(sApiHost);
		Configure.setHost(sApiHost);
		ApiUrls.setHost(sApiHost);
	}

	private static String normalize(String host) {
		String h = host.trim();
		if (!h.contains("://")) {
			h = "http://" + h;
		}
		if (!h.endsWith("/")) {
			h = h + "/";
		}
		return h;
	}
}
