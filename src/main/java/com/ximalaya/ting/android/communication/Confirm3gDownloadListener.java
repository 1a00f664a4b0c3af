/*
 * Positive button of Enable3gTask's warning; it follows Enable3gTask to Enable3gConfirmListener to
 * FreeFlowPromptListener and calls downloadTemp on that listener's task and context with the flag
 * true.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class Confirm3gDownloadListener implements DialogInterface.OnClickListener {
    final Enable3gTask parentTask;
    Confirm3gDownloadListener(Enable3gTask enable3gTask) {
        this.parentTask = enable3gTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentTask.clickListener.freeFlowListener.downLoadTools.downloadTemp(parentTask.clickListener.freeFlowListener.task, true, parentTask.clickListener.freeFlowListener.context);
    }
}
