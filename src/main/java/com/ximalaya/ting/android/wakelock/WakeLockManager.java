/*
 * Keeps at most one partial wake lock, tagged TingMediaPlayer, so the CPU stays awake while it is
 * held. acquire creates the lock lazily and takes it if it is not already held. release frees it
 * and drops the reference, so the next acquire creates a fresh lock.
 */
package com.ximalaya.ting.android.wakelock;

import android.content.Context;
import android.os.PowerManager;

import com.ximalaya.ting.android.MyApplication;

/**
 * 唤醒锁控制工具
 */
public class WakeLockManager {
	private static WakeLockManager instance = null;
	
	private static byte[] lock = new byte[0];
	
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	
	public static WakeLockManager getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				instance = new WakeLockManager(context);
			}
		}
		return instance;
	}
	
	/**
	 * A null context falls back to the application context. If both are null, powerManager stays
	 * null and acquire does nothing.
	 */
	private WakeLockManager(Context context) {
		if (context == null)
			context = MyApplication.getAppContext();
		if (context != null)
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}
	
	public void acquire() {
		if (wakeLock == null) {
			if (powerManager != null) {
				wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TingMediaPlayer");
				wakeLock.acquire();
			}
		} else if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}
	
	public void release() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
	}
}
