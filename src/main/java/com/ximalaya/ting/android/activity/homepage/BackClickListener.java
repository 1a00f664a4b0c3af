/*
 * Routes a view click to the group-editing activity's back-press handling, so a tapped control
 * behaves like the system back key.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * 返回点击事件监听器
 *
 */
class BackClickListener implements View.OnClickListener {
    final EditFollowingGroupActivity activity;

    BackClickListener(EditFollowingGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
