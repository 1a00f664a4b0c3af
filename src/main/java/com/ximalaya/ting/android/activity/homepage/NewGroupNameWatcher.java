package com.ximalaya.ting.android.activity.homepage;

import android.text.Editable;
import android.text.TextWatcher;

import com.ximalaya.ting.android.model.follow.FollowGroup;

/**
 * Keeps the name typed for a group created on this page.
 */
class NewGroupNameWatcher implements TextWatcher {
    final EditFollowingGroupActivity activity;
    final FollowGroup group;

    NewGroupNameWatcher(EditFollowingGroupActivity activity, FollowGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        group.title = s.toString();
    }
}
