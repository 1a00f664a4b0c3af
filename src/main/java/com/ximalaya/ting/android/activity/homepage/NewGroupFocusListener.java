package com.ximalaya.ting.android.activity.homepage;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.model.follow.FollowGroup;

/**
 * Clears the row's error hint ("分组名称不能为空", "分组名称重复") when its name is being edited again.
 */
class NewGroupFocusListener implements View.OnFocusChangeListener {
    final EditFollowingGroupActivity activity;
    final TextView hintTextView;
    final FollowGroup group;

    NewGroupFocusListener(EditFollowingGroupActivity activity, TextView hintTextView, FollowGroup group) {
        this.activity = activity;
        this.hintTextView = hintTextView;
        this.group = group;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            hintTextView.setText("");
        }
    }
}
