/*
 * Confirmation handler that starts ResumeAllIncompleteAsyncTask; that task reads this listener's
 * activity both to build its progress dialog and to get the DownloadHandler that resumes
 * unfinished downloads.
 */
package com.ximalaya.ting.android.communication;

import android.app.Activity;
import android.content.DialogInterface;

class ResumeAllConfirmListener implements DialogInterface.OnClickListener {

    final DownLoadTools tools;

    final Activity activity;

    ResumeAllConfirmListener(DownLoadTools tools, Activity activity) {
        this.tools = tools;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ResumeAllIncompleteAsyncTask(this).myexec(new Void[0]);
    }
}
