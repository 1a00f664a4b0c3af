/*
 * Forwards a button click to the group-editing activity, which builds its create-group view; it
 * holds only that activity reference.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * 创建分组点击事件监听器
 */
class CreateGroupButtonClickListener implements View.OnClickListener {
    final EditFollowingGroupActivity activity;

    CreateGroupButtonClickListener(EditFollowingGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createGroupView();
    }
}
