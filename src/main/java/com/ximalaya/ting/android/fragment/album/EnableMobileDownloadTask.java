/*
 * Saves the preference that allows downloads over mobile data off the UI thread, then asks the
 * fragment, reached through the click listener, to download the album with the flag true.
 */
package com.ximalaya.ting.android.fragment.album;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

class EnableMobileDownloadTask extends MyAsyncTask<Void, Void, Boolean>{
	final EnableDownloadClickListener enableTask;
	EnableMobileDownloadTask(EnableDownloadClickListener t) {
		enableTask = t;
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		return enableMobileDownload(arg0);
	}
	
	@Override
	protected void onPostExecute(Boolean t) {
		downloadAfterEnable(t);
	}
	
	protected Boolean enableMobileDownload(Void... arg0){
		if (MyApplication.getAppContext() != null) {
			SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getAppContext());
			preferencesUtil.saveBoolean("is_download_enabled_in_3g", true);
			return true;
		}
		return false;
	}
	
	/**
	 * The saved result is ignored, so the download is requested even when no application context
	 * existed and nothing was saved.
	 */
	protected void downloadAfterEnable(Boolean result){
		enableTask.fragment.downloadAlbum(true);
	}
}
