/*
 * Click listener for the cancel button of the comment notice action dialog; it closes the dialog
 * through both dismiss and cancel and starts no other action.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class CommentNoticeDialogCancelListener implements DialogInterface.OnClickListener {

    final CommentNoticeItemClickListener parentListener;

    CommentNoticeDialogCancelListener(CommentNoticeItemClickListener listener)
    {
        parentListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
