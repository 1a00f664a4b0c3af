package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

/**
 * Cancelling the dim background (back key, outside touch) closes the picture source popup too.
 */
class DimBgCancelListener implements DialogInterface.OnCancelListener {
    final PostFragment fragment;

    DimBgCancelListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        if (fragment.mPopupDialog != null) {
            fragment.mPopupDialog.dismiss();
        }
        dialog.dismiss();
    }
}
