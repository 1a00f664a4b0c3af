/*
 * Writes false to the is_download_enabled_in_3g preference off the UI thread, turning downloads
 * over mobile networks back off.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

class ResetDownload3gThread extends Thread {
	final MySpaceFragment fragment;

	ResetDownload3gThread(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		SharedPreferencesUtil util = SharedPreferencesUtil
				.getInstance(fragment.mCon);
		util.saveBoolean("is_download_enabled_in_3g", false);
	}
}
