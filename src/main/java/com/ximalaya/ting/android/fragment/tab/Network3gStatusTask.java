/*
 * Reads the is_download_enabled_in_3g preference in the background, defaulting to false when it is
 * unset. On the UI thread it then sets the network label to either the 2G/3G text or the
 * Wi-Fi-only text.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

class Network3gStatusTask extends MyAsyncTask {
	final MySpaceFragment fragment;

	Network3gStatusTask(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	protected Boolean loadDownload3gFlag(Void... params) {
		SharedPreferencesUtil util = SharedPreferencesUtil
				.getInstance(fragment.mCon);
		return util.getBoolean("is_download_enabled_in_3g", false);
	}

	protected void showNetworkText(Boolean enabled) {
		// The fragment may have been detached while the read ran; the label is then left
		// untouched.
		if (!fragment.isAdded()) {
			return;
		}
		if (enabled) {
			fragment.txt_changeNetwork.setText(R.string.wifi_3G_2G);
		} else {
			fragment.txt_changeNetwork.setText(R.string.only_wifi);
		}
	}

	@Override
	protected void onPostExecute(Object b) {
		showNetworkText((Boolean) b);
	}

	@Override
	protected Object doInBackground(Object[] paramss) {
		return loadDownload3gFlag();
	}
}
