/*
 * Writes true to the is_download_enabled_in_3g preference off the UI thread. It reaches the
 * context through the owning listener's fragment.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

class Enable3gThread extends Thread {
	final Download3gEnableClickListener owner;

	Enable3gThread(Download3gEnableClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SharedPreferencesUtil util = SharedPreferencesUtil
				.getInstance(owner.fragment.mCon);
		util.saveBoolean("is_download_enabled_in_3g", true);
	}
}
