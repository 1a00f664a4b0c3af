/*
 * Stand-in for the ad SDK's device information (com.taobao.munion, not served by any registry).
 * The ad service is not rebuilt: it reports no device ids and plain figures.
 */
package com.taobao.munion.base;

public class AppUtils {

	public String getUtdid() {
		return null;
	}

	public String getDeviceId() {
		return null;
	}

	public String getImsi() {
		return null;
	}

	public int getBrightness() {
		return 0;
	}

	public int getTotalMemory() {
		return 0;
	}

	public int getAvailableMemory() {
		return 0;
	}

	public int getBatteryLevel() {
		return 0;
	}

	public String getPackageName() {
		return null;
	}

	public String getAppName() {
		return null;
	}

	public int getAppWidth() {
		return 0;
	}

	public int getAppHeight() {
		return 0;
	}
}
