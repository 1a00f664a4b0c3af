package com.ximalaya.ting.android.activity.homepage;

import android.view.View;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.model.follow.FollowGroup;

/**
 * Removes a group created on this page: its row goes, and nothing is sent for it.
 */
class NewGroupDeleteClickListener implements View.OnClickListener {
    final EditFollowingGroupActivity activity;
    final RelativeLayout itemView;
    final FollowGroup group;

    NewGroupDeleteClickListener(EditFollowingGroupActivity activity, RelativeLayout itemView, FollowGroup group) {
        this.activity = activity;
        this.itemView = itemView;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        activity.mFollowGroupList.remove(group);
        activity.itemContainer.removeView(itemView);
    }
}
