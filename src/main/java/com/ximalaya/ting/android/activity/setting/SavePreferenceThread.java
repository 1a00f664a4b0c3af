/*
 * Saves a single boolean push preference under the given key on its own thread, using the
 * activity's mCt to obtain SharedPreferencesUtil, so the write stays off the UI thread.
 */
package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

class SavePreferenceThread extends Thread {
	final String key;
	final boolean value;
	final PushSettingActivity pushActivity;

	SavePreferenceThread(PushSettingActivity pushActivity, String key,
			boolean value) {
		this.pushActivity = pushActivity;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		SharedPreferencesUtil.getInstance(pushActivity.mCt).saveBoolean(key,
				value);
	}
}
