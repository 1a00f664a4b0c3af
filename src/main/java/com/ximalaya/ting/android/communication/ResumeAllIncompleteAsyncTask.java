/*
 * Resumes every incomplete download through DownloadHandler while a progress dialog blocks the
 * screen. onPreExecute builds and shows the dialog on the UI thread, doInBackground calls
 * resumeAllIncomplete, and onPostExecute cancels the dialog and clears the field.
 */
package com.ximalaya.ting.android.communication;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ResumeAllIncompleteAsyncTask extends MyAsyncTask {

    /**
     * Created in onPreExecute and set back to null once cancelled, so a second dismissProgress
     * call does nothing.
     */
    ProgressDialog progressDialog = null;

    final ResumeAllConfirmListener owner;

    ResumeAllIncompleteAsyncTask(ResumeAllConfirmListener owner) {
        this.owner = owner;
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
        DownloadHandler downloadHandler = DownloadHandler.getInstance(owner.activity);
        downloadHandler.resumeAllIncomplete();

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

        progressDialog = new ProgressDialog(owner.activity);
        progressDialog.show();
        // ResumeAllKeyListener consumes every key, back included, and touches outside the dialog
        // are ignored, so the dialog stays until the background work finishes.
        progressDialog.setOnKeyListener(new ResumeAllKeyListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在启动所有未完成任务，请等待...");
    }

}
