package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

/**
 * Stays on the post screen with the unsent text.
 */
class BackPressCancelListener implements DialogInterface.OnClickListener {
    final PostFragment fragment;

    BackPressCancelListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
