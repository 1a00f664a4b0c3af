/*
 * Dialog button handler that drops the draft by resetting the fragment's data and clearing the
 * text, then leaves the screen through the activity's back handling.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

class ExitAfterResetListener implements DialogInterface.OnClickListener {
    final CommentListFragment fragment;

    ExitAfterResetListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, final int which) {
        dialog.dismiss();
        fragment.resetData();
        fragment.mContentEt.setText(null);
        fragment.getActivity().onBackPressed();
    }
}
