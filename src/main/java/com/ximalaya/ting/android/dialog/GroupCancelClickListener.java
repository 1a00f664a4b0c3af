package com.ximalaya.ting.android.dialog;

import android.view.View;

/**
 * Cancel button: closes the group dialog without saving.
 */
class GroupCancelClickListener implements View.OnClickListener {
    final FollowGroupDialog dialog;

    GroupCancelClickListener(FollowGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
