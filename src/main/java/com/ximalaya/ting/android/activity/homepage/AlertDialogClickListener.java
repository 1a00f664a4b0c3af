/*
 * Forwards a view click to the group-editing activity, which shows its alert dialog; the listener
 * keeps only that activity reference.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * 提示点击事件监听器
 *
 */
class AlertDialogClickListener implements View.OnClickListener {
    final EditFollowingGroupActivity activity;

    AlertDialogClickListener(EditFollowingGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAlertDialog();
    }
}
