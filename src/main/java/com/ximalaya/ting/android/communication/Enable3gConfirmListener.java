/*
 * Positive button of FreeFlowPromptListener's Wi-Fi-only prompt; it starts Enable3gTask, which
 * saves the mobile-data preference and then shows the data-usage warning.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class Enable3gConfirmListener implements DialogInterface.OnClickListener {
    final FreeFlowPromptListener freeFlowListener;

    Enable3gConfirmListener(FreeFlowPromptListener freeFlowListener) {
        this.freeFlowListener = freeFlowListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Enable3gTask(this).myexec(new Void[0]);
    }

}
