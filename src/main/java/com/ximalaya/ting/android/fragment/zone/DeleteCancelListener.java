package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

/**
 * Keeps the post or comment: only closes the dialog.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final PostFragment fragment;

    DeleteCancelListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
