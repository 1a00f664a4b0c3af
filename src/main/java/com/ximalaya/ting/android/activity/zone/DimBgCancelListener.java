package com.ximalaya.ting.android.activity.zone;

import android.content.DialogInterface;

/**
 * Cancelling the dimmed background also closes the picture popup.
 */
class DimBgCancelListener implements DialogInterface.OnCancelListener {
    final PostCreateActivity activity;

    DimBgCancelListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mPopupDialog != null) {
            activity.mPopupDialog.dismiss();
        }
        dialog.dismiss();
    }
}
