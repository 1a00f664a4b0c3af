package com.ximalaya.ting.android.activity.homepage;

import android.content.DialogInterface;

/**
 * "取消" in the save-changes dialog: leaves the page and drops the edits.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final EditFollowingGroupActivity activity;

    CancelDialogListener(EditFollowingGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
