package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

/**
 * Keeps the unsent text: only closes the dialog.
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {
    final PostFragment fragment;

    DiscardCancelListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
