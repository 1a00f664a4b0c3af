package com.ximalaya.ting.android.dialog;

import android.view.View;

/**
 * Cancel button of the ringtone download dialog: closes the dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final CallingRingtoneDownloadDialog dialog;

    CancelClickListener(CallingRingtoneDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
