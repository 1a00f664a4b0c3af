package com.ximalaya.ting.android.dialog;

import android.view.View;

import com.ximalaya.ting.android.model.follow.FollowGroup;

/**
 * OK button: the chosen groups become the user's groups (the must-listen group, id -1, turns on
 * auto push instead) and are saved; the dialog closes.
 */
class GroupOkClickListener implements View.OnClickListener {
    final FollowGroupDialog dialog;

    GroupOkClickListener(FollowGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder ids = new StringBuilder();
        dialog.isAutoPush = false;
        for (FollowGroup group : dialog.dataList) {
            if (!group.isSelected) {
                continue;
            }
            if (group.id == -1) {
                dialog.isAutoPush = true;
            } else {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(group.id);
            }
        }
        dialog.followingGroupIds = ids.toString();
        dialog.saveFollowGroup();
        dialog.dismiss();
    }
}
