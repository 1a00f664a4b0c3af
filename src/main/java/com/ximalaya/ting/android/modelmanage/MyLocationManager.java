package com.ximalaya.ting.android.modelmanage;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

/**
 * 取一次当前位置: 用网络定位, 取到或超时后停止
 */
public class MyLocationManager {

	/**
	 * 取到位置时回调
	 */
	public interface LocationCallback {
		void onLocation(Location location);
	}

	LocationManager mLocationManager;

	LocationListener locationListener;

	/** 等待中的回调, 超时后清空 */
	LocationCallback mCallback;

	public MyLocationManager(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
	}

	/**
	 * 请求一次位置, timeout 毫秒内没取到就放弃
	 */
	public void requestLocation(LocationCallback callback, long timeout) {
		if (mLocationManager == null
				|| !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return;
		}
		mCallback = callback;
		locationListener = new OneLocationListener(this);
		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		new Timer().schedule(new LocationTimeoutTask(this), timeout);
	}

	/**
	 * 取到位置: 停止定位并交给回调
	 */
	final void onLocationGot(Location location) {
		mLocationManager.removeUpdates(locationListener);
		LocationCallback callback = mCallback;
		mCallback = null;
		if (callback != null) {
			callback.onLocation(location);
		}
	}
}
