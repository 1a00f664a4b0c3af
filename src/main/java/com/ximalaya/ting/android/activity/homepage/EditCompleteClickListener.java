/*
 * Forwards a click to the group-editing activity so it ends the edit session through its
 * edit-complete method.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * 完成点击事件监听器
 *
 */
class EditCompleteClickListener implements View.OnClickListener {
    final EditFollowingGroupActivity activity;

    EditCompleteClickListener(EditFollowingGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editComplete();
    }
}
