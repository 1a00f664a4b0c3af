package com.ximalaya.ting.android.activity.homepage;

import android.content.DialogInterface;

/**
 * "确定" in the save-changes dialog: saves the group edits as the done button does.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final EditFollowingGroupActivity activity;

    ConfirmDialogListener(EditFollowingGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.editComplete();
    }
}
