/*
 * Opens HTTP connections that, while the shared isNeedFreeFlowProxy flag is set, go through an
 * HTTP proxy on port 8080 and carry a Basic Authorization header built from APPKEY and KEY. The
 * proxy host is picked by getNetType, which reads the active network through the static mContext,
 * so mContext must be assigned before a proxied connection is opened. All settings are public
 * static fields, so a change affects every later call.
 */
package com.ximalaya.ting.android.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import android.util.Base64;

public class FreeFlowUtilBase{
	public static final  int TYPE_OTHER = 0;
	public static final  int TYPE_WAP = 1;
	public static final  int TYPE_NET = 2;
	
	public static Context mContext;
	public static String NET_PROXY_HOST = "203.0.113.94";
	public static String WAP_PROXY_HOST = "10.123.254.46";
	/**
	 * 取得的appkey。
	 */
	public static String APPKEY = "YOUR_APP_KEY";
	/**
	 * 取得的Key。
	 */
	public static String KEY = "YOUR_KEY";
	
	
	/***
	 * 一个gloable变量，如果改变，全局的获取网络请求都会被改变
	 * 
	 */
	public static volatile boolean isNeedFreeFlowProxy = false;
	/**
	 * 返回当前网络状态
	 * 
	 * @return 网络状态：
	 * 
	 *         <pre>
	 *              TYPE_OTHER ：其他
	 *              TYPE_WAP   : WAP上网
	 *              TYPE_NET   : 流量上网
	 *         </pre>
	 */
	public static int getNetType() {
		// Stays TYPE_OTHER when no network is available or the active one is not mobile, such as
		// Wi-Fi.
		int netType = TYPE_OTHER;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			// A mobile APN name containing "net" in any case counts as TYPE_NET; a null name or
			// anything else counts as WAP.
			if (extraInfo != null && extraInfo.toLowerCase().contains("net")) {
				netType = TYPE_NET;
			} else {
				netType = TYPE_WAP;
			}
		}
		return netType;
	}
	/**
	 * 得到当前网络需要连接的代理服务器，
	 * 如果当前网络是流量上网，会选择NET的代理服务器
	 * 如果当前网络是WAP或者其他类型，会选择WAP的代理服务器
	 * @throws IOException
	 */
	public static HttpURLConnection getHttpURLConnection(URL Url) throws IOException {
		HttpURLConnection conn = null;
		Proxy proxy = null;
		if (isNeedFreeFlowProxy) {
			// 获取网络类型
			String host = "";
			int netType = getNetType();
			// Only TYPE_NET picks the NET host; both TYPE_WAP and TYPE_OTHER fall back to the WAP
			// host.
			if (netType == TYPE_NET) {
				host = NET_PROXY_HOST;
			} else {
				host = WAP_PROXY_HOST;
			}
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, 8080));
			conn = (HttpURLConnection) Url.openConnection(proxy);
			String authString = APPKEY + ":" + KEY;
			// NO_WRAP keeps the encoded credentials on one header line.
			conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP));
		} else {
			// Without the flag, the system's default proxy settings apply.
			conn = (HttpURLConnection) Url.openConnection();
		}
		return conn;
	}
}
