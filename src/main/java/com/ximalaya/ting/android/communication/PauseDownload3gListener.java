/*
 * Negative button of FreeFlowPromptListener's data-usage warning: it dismisses and cancels a
 * non-null dialog, then calls downloadTemp for the held task with the flag false; a null dialog
 * means no download.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class PauseDownload3gListener implements DialogInterface.OnClickListener {
    final FreeFlowPromptListener listener;
    PauseDownload3gListener(FreeFlowPromptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();

            listener.downLoadTools.downloadTemp(listener.task, false, listener.context);
        }
    }
}
