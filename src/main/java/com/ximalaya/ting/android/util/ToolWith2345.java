/*
 * Collects device and install-channel details and builds request parameters, a query URL and an
 * HMAC-SHA1 signature from them. The channel comes from an entry name inside the installed APK.
 * getCid reads that channel and stores the app id as a side effect, so getAppId returns an empty
 * string until getCid has found a channel entry. Signing applies a key to the text built by
 * getSignKey and Base64-encodes the digest.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ToolWith2345 {
	private static final String TAG = "ToolWith2345";

	private static String APP_ID = "";

	public static String getAppId() {
		return APP_ID;
	}

	/**
	 * Scans the APK's zip entries for the first name starting with "META-INF/channel_" and splits
	 * it on underscores, so "META-INF/channel_abc_xyz" gives {"abc", "xyz"} and any further parts
	 * are ignored. The scan stops at the first match even if it has fewer than three parts. It
	 * returns null in that case, when no entry matches, or on an IO error.
	 */
	public static String[] getChannelInfo(Context context) {
		String sourceDir = context.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		String[] channelInfo = null;
		try {
			zipFile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/channel_")) {
					String[] split = entry.getName().split("_");
					if (split.length >= 3) {
						channelInfo = new String[] { split[1], split[2] };
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channelInfo;
	}

	public static String getCid(Context context) {
		String cid = null;
		String[] channelInfo = getChannelInfo(context);
		if (channelInfo != null && channelInfo.length >= 2) {
			APP_ID = channelInfo[0];
			cid = channelInfo[1];
		}
		return cid;
	}

	/**
	 * Null strings become empty ones, so all six keys are always present; time is stored as its
	 * decimal text.
	 */
	public static HashMap<String, String> getHashParams(String appid,
			String cid, String imei, String imsi, String sign, long time) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		if (cid == null)
			cid = "";
		if (imei == null)
			imei = "";
		if (imsi == null)
			imsi = "";
		if (sign == null)
			sign = "";
		if (appid == null) {
			appid = "";
		}

		paramMap.put("appid", appid);
		paramMap.put("cid", cid);
		paramMap.put("imei", imei);
		paramMap.put("imsi", imsi);
		paramMap.put("sign", sign);
		paramMap.put("time", time + "");

		return paramMap;
	}

	private static final String HMAC_SHA1_KEY = "YOUR_HMAC_SHA1_KEY";

	public static String getHMAC_SHA1_KEY() {
		return HMAC_SHA1_KEY;
	}

	private static final String HOST = "http://update.m.2345.com/api/?api=soft_log_input";

	public static String getHost() {
		return HOST;
	}

	public static String getHttpHost() {
		return HOST;
	}

	/**
	 * Unlike getHashParams, arguments are appended as given, so a null argument becomes the text
	 * "null".
	 */
	public static String getHttpUrl(String appid, String cid, String imei,
			String imsi, String sign, long time) {
		StringBuilder sb = new StringBuilder();
		sb.append(HOST + "&");
		sb.append("appid=" + appid);
		sb.append("&cid=" + cid);
		sb.append("&imei=" + imei);
		sb.append("&imsi=" + imsi);
		sb.append("&sign=" + sign);
		sb.append("&time=" + time);
		Logger.d(TAG, "HttpUrl:" + sb.toString());
		return sb.toString();
	}

	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	public static String getIMSI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		if (macAddress != null) {
			// "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a null address is returned as is.
			macAddress = macAddress.replaceAll(":", "");
		}
		return macAddress;
	}

	public static String getSignature(String data, String keyStr)
			throws NoSuchAlgorithmException, InvalidKeyException {
		String result = null;
		// If either argument is null, the result is null and no Mac is created.
		if (data != null && keyStr != null) {
			byte[] key = keyStr.getBytes();
			SecretKeySpec signinKey = new SecretKeySpec(key, "HmacSHA1");

			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signinKey);
			byte[] rawHmac = mac.doFinal(data.getBytes());
			// Base64.DEFAULT ends its output with a newline. A 20-byte SHA-1 HMAC encodes to 28
			// characters plus that newline, and dropping the last character leaves the 28.
			result = Base64.encodeToString(rawHmac, Base64.DEFAULT);
			if ((result != null) && (!result.equals("")))
				if (result.contains("\n")) {
					int index = result.length();
					result = result.substring(0, index - 1);
				}
			Logger.d(TAG, "sign is:" + result);
		}
		return result;
	}

	/**
	 * Keys appear in alphabetical order, and iccid, mac and model are always present with empty
	 * values.
	 */
	public static String getSignKey(String appid, String cid, String imei,
			String imsi, long time) {
		StringBuilder sb = new StringBuilder();
		sb.append("appid=" + appid);
		sb.append("&cid=" + cid);
		sb.append("&iccid=");
		sb.append("&imei=" + imei);
		sb.append("&imsi=" + imsi);
		sb.append("&mac=");
		sb.append("&model=");
		sb.append("&time=" + time);
		Logger.d(TAG, "sign key:" + sb.toString());
		return sb.toString();
	}

	public static long getTimeNow() {
		// Returns seconds since the epoch, not milliseconds.
		return new Date().getTime() / 1000;
	}
}
