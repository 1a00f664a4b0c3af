/*
 * Background task that saves a preference turning on 3G downloads. Back on the UI thread it shows
 * a dialog whose two buttons resume the download described by the SaveTaskConfirmListener, with
 * the flag set to false or true.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;
import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ConfirmMobileDataTask extends MyAsyncTask<Void, Void, Boolean>{
	final SaveTaskConfirmListener params;

	ConfirmMobileDataTask(SaveTaskConfirmListener p) {
		super();
		params = p;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		
		return enableMobileDownload(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showConfirmDialog(result);
	}

	/**
	 * Returns true only when an application context exists and the preference has been written as
	 * true. Otherwise nothing is saved and false comes back.
	 */
	protected Boolean enableMobileDownload(Void... params) {
		boolean enableMobileDownload = false;
		
		Context context = MyApplication.getAppContext();
		if (context != null) {
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
			sharedPreferencesUtil.saveBoolean("is_download_enabled_in_3g", true);
			enableMobileDownload = true;
		}
		
		return enableMobileDownload;
	}
	
	protected void showConfirmDialog(Boolean result) {
		super.onPostExecute(result);
		// The dialog is built and shown whatever the result is, on the activity that MyApplication
		// reports as current.
		AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getCurrentActivity())
		.setTitle("温馨提示")
		.setMessage("亲，您将使用3G/2G网络下载任务, 如此会消耗流量哦")
		.setNegativeButton("暂时停止",
				new PauseDownloadListener(this))
		.setPositiveButton("继续下载", new ContinueDownloadListener2(this));

		builder.create().show();
	}
}
