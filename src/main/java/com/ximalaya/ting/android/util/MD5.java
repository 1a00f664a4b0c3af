/*
 * Computes lowercase hex MD5 digests, left-padded with zeros to 32 chars, since BigInteger drops
 * leading zeros. On null input or failure the byte version returns "" and the string version
 * returns its input unchanged.
 */
package com.ximalaya.ting.android.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {
	/**
	 * md5加密功能
	 * 
	 * @param data
	 *            需要加密的内容
	 * @return string 加密后的内容
	 */
	public static String md5(byte[] data) {
		String md5 = "";
		try {
			if (data != null) {
				MessageDigest digesttool = MessageDigest.getInstance("MD5");
				digesttool.update(data);
				BigInteger bi = new BigInteger(1, digesttool.digest());
				md5 = bi.toString(16);
				while (md5.length() < 32) {
					md5 = "0" + md5;
				}
			}
		} catch (Exception e) {
			Logger.log("md5加密出错" + e.getMessage());
		}
		return md5;
	}

	public static String md5(String secString) {
		String md5 = secString;
		try {
			if (secString != null) {
				MessageDigest digesttool = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset, so the digest depends on it for
				// non-ASCII text.
				digesttool.update(secString.getBytes());
				BigInteger bi = new BigInteger(1, digesttool.digest());
				md5 = bi.toString(16);
				while (md5.length() < 32) {
					md5 = "0" + md5;
				}
			}
		} catch (Exception e) {
			Logger.log("md5加密出错" + e.getMessage());
		}
		return md5;
	}
}
