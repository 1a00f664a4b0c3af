/*
 * Click handler that holds a list, a task id and an OnFinishSaveTaskCallback alongside
 * DownLoadTools; on click it starts a ConfirmMobileDataTask constructed with this listener, so
 * that task is handed all four values.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import java.util.List;

class SaveTaskConfirmListener implements DialogInterface.OnClickListener {
    final DownLoadTools tools;

    final List list;

    final long taskId;

    final DownLoadTools.OnFinishSaveTaskCallback callback;

    SaveTaskConfirmListener(DownLoadTools tools, List list, long taskId, DownLoadTools.OnFinishSaveTaskCallback callback) {
        this.tools = tools;
        this.list = list;
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ConfirmMobileDataTask(this).myexec(new Void[0]);
    }
}
