/*
 * Does for a single DownloadTask what AlbumEnable3gTask does for an album: in the background it
 * stores "is_download_enabled_in_3g" as true, then on the UI thread it shows a data-usage warning.
 * Decline3gDownloadListener and Confirm3gDownloadListener use its clickListener field to reach the
 * FreeFlowPromptListener that holds the task.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

class Enable3gTask extends MyAsyncTask {
    final Enable3gConfirmListener clickListener;

    Enable3gTask(Enable3gConfirmListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveEnable3g();
    }

    @Override
    protected void onPostExecute(Object result) {
        showWarning((Boolean) result);
    }

    /**
     * Returns false only when there is no application context, and in that case the preference is
     * left as it was.
     */
    protected Boolean saveEnable3g(Void... params) {
        boolean result = false;

        if (MyApplication.getAppContext() != null) {
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getAppContext());
            sharedPreferencesUtil.saveBoolean("is_download_enabled_in_3g", true);

            result = true;
        }

        return result;
    }

    /**
     * The warning appears even when result is false, so the user can still choose either download
     * option.
     */
    protected void showWarning(Boolean result) {
        super.onPostExecute(result);

        new AlertDialog.Builder(MyApplication.getCurrentActivity()).setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦").setNegativeButton("暂时停止", new Decline3gDownloadListener(this)).setPositiveButton("继续下载", new Confirm3gDownloadListener(this)).create().show();
    }
}
