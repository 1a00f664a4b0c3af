/*
 * Reports connectivity state and the device's IP address. getNetType reads the active network from
 * ConnectivityManager and reduces it to -1 (none), 1 (Wi-Fi) or 0 (any other type), and
 * isNetworkAvaliable and getPhoneIP both build on it. getPhoneIP uses that code to pick where the
 * address comes from: the Wi-Fi manager's integer address for 1, or a scan of the network
 * interfaces for 0.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtils {
	/**
	 * 获取当前网络类型
	 * 
	 * @return -1 无可用网络，1 wifi，0 其他网络
	 */
	public static int getNetType(Context ctx) {
		if (ctx == null) {
			return -1;
		}
		int netWorkType = -1;
		ConnectivityManager mConnectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (mConnectivity == null) {
			return netWorkType;
		}

		// 检查网络连接，如果无网络可用，就不需要进行连网操作等
		NetworkInfo info = null;
		try {
			// Any exception while querying the active network is swallowed, and the call then
			// behaves as if no network exists.
			info = mConnectivity.getActiveNetworkInfo();
		} catch (Exception e) {

		}

		// A network that exists but reports itself unavailable still counts as none, so callers
		// get -1.
		if (info == null || !info.isAvailable()) {
			return netWorkType;
		}

		netWorkType = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
		return netWorkType;
	}

	/**
	 * 当前可用网络
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkAvaliable(Context ctx) {
		return -1 != getNetType(ctx);
	}

	public static String getPhoneIP(Context ctx) {
		// This value is returned unchanged when getNetType gives -1, for example with a null
		// context or no active network.
		String ip = "192.168.1.1";

		int type = getNetType(ctx);

		if (type == 0) {
			ip = getMobileIp();
		} else if (type == 1) {
			ip = getWifiIp(ctx);
		}
		Logger.log("KDTAction ip = " + ip);
		return ip;
	}

	/**
	 * 将整数形式的ip地址转换为点分字符串
	 */
	private static String intToIp(int ipAddress) {
		// The first octet sits in the low byte; for example 0x0101A8C0 gives 192.168.1.1. Masking
		// with 0xFF after each shift drops the sign bits that the arithmetic shift copies in.
		return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "."
				+ (0xFF & ipAddress >> 16) + "." + (0xFF & ipAddress >> 24);
	}

	private static String getMobileIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					// The first non-loopback address found on any interface is returned, IPv4 or
					// IPv6, in enumeration order; null means none was found or the enumeration
					// threw.
					if (!inetAddress.isLoopbackAddress())
						return inetAddress.getHostAddress().toString();
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	private static String getWifiIp(Context ctx) {
		WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return intToIp(wifiInfo.getIpAddress());
	}
}
