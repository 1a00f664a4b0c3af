/*
 * Runs the same flow as ResumeAllIncompleteAsyncTask but holds its DownLoadTools and Activity
 * itself. A progress dialog that blocks keys opens in onPreExecute, the background step asks
 * DownloadHandler to resume every incomplete download, and the dialog is cancelled when the task
 * completes.
 */
package com.ximalaya.ting.android.communication;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ResumeAllIncompleteTask extends MyAsyncTask {
    final DownLoadTools tools;

    final Activity activity;

    ProgressDialog progressDialog = null;

    ResumeAllIncompleteTask(DownLoadTools tools, Activity activity) {
        this.tools = tools;
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return resumeAll();
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissProgress((Boolean) result);
    }

    protected Boolean resumeAll(Void... params) {
        DownloadHandler downloadHandler = DownloadHandler.getInstance(activity);
        downloadHandler.resumeAllIncomplete();

        // The result is fixed at true, so dismissProgress runs the same way whatever
        // resumeAllIncomplete did.
        return true;
    }

    protected void dismissProgress(Boolean result) {
        super.onPostExecute(result);

        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        // ResumeProgressKeyListener returns true for every key, so the back key cannot close the
        // dialog while the downloads are being resumed.
        progressDialog.setOnKeyListener(new ResumeProgressKeyListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在启动所有未完成任务，请等待...");
    }
}
