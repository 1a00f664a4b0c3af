package com.ximalaya.ting.android.activity.zone;

import android.content.DialogInterface;

/**
 * "取消" in the discard dialog: stays and keeps editing.
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {
    final PostCreateActivity activity;

    DiscardCancelListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
