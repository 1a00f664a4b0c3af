/*
 * Forwards a click to the group-editing activity's create-group view builder, doing the same as
 * the create-group button listener in this package.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * 创建分组点击事件处理器
 * 主要功能：
 * 1.显示创建分组 对话框
 */
class CreateGroupClickListener implements View.OnClickListener {
    final EditFollowingGroupActivity activity;

    CreateGroupClickListener(EditFollowingGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createGroupView();
    }
}
