/*
 * Dialog button handler that only dismisses the dialog; the stored fragment is not used by the
 * click.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CommentListFragment fragment;

    DismissDialogListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
