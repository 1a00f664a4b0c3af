package com.ximalaya.ting.android.activity.zone;

import android.content.DialogInterface;

/**
 * "确定" in the discard dialog: drops the draft and leaves.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final PostCreateActivity activity;

    DiscardConfirmListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetData();
        activity.finish();
    }
}
