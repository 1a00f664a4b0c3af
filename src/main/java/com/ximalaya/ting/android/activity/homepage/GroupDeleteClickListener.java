package com.ximalaya.ting.android.activity.homepage;

import android.view.View;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.model.follow.FollowGroup;

/**
 * Removes an existing group's row and marks the group for deletion when the edits are saved.
 */
class GroupDeleteClickListener implements View.OnClickListener {
    final EditFollowingGroupActivity activity;
    final RelativeLayout itemView;
    final FollowGroup group;

    GroupDeleteClickListener(EditFollowingGroupActivity activity, RelativeLayout itemView, FollowGroup group) {
        this.activity = activity;
        this.itemView = itemView;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        activity.isEdit = true;
        group.state = "delete";
        activity.itemContainer.removeView(itemView);
    }
}
