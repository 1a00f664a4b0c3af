/*
 * Negative button of FreeFlowPromptListener's Wi-Fi-only prompt: it leaves the mobile-data
 * preference unchanged, dismisses and cancels the dialog, then calls downloadTemp with the flag
 * false; a null dialog skips the download.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class SkipWifiSwitchListener implements DialogInterface.OnClickListener {
    final FreeFlowPromptListener listener;
    SkipWifiSwitchListener(FreeFlowPromptListener listener) {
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
