/*
 * Singleton that holds one full-mode Wi-Fi lock tagged TingMediaPlayer. The lock is created in the
 * constructor, and again in acquire after release has cleared it. acquire takes the lock only when
 * it is not held; release frees it and nulls the field.
 */
package com.ximalaya.ting.android.wakelock;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ximalaya.ting.android.MyApplication;

public class WifiLockManager {
	private static WifiLockManager instance = null;
	private static byte[] lock = new byte[0];

	private Context context = null;
	private WifiManager.WifiLock wifiLock;
	private WifiLockManager(Context context) {
		// The field is still null at this point, so the application context is used whatever
		// argument was passed. Without that context no lock is created, and acquire later does
		// nothing.
		if (this.context == null)
			this.context = MyApplication.getAppContext();
		if (this.context != null) {
			WifiManager wifiManager = (WifiManager) this.context
					.getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
					"TingMediaPlayer");
		}
	}

	public static WifiLockManager getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				// A second null check inside the lock stops two threads from each building an
				// instance.
				if(instance == null)
					instance = new WifiLockManager(context);
			}
		}
		return instance;
	}

	public void acquire() {
		if (wifiLock == null) {
			if (this.context != null) {
				WifiManager wifiManager = (WifiManager) this.context
						.getSystemService(Context.WIFI_SERVICE);
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
						"TingMediaPlayer");
				
				wifiLock.acquire();
			}
		} else {
			if (!wifiLock.isHeld())
				wifiLock.acquire();
		}
	}

	public void release() {
		// Exceptions thrown while releasing are caught and ignored, so callers never see them.
		try {
			if (wifiLock != null) {
				if (wifiLock.isHeld())
					wifiLock.release();
				wifiLock = null;
			}
		} catch (Exception e) {
		}
	}
}
