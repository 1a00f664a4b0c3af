package com.ximalaya.ting.android.activity.homepage;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ximalaya.ting.android.model.follow.FollowGroup;

/**
 * Keeps an existing group's new name, marks it for update and clears the row's error hint.
 */
class ExistingGroupNameWatcher implements TextWatcher {
    final EditFollowingGroupActivity activity;
    final FollowGroup group;
    final TextView hintTextView;

    ExistingGroupNameWatcher(EditFollowingGroupActivity activity, FollowGroup group, TextView hintTextView) {
        this.activity = activity;
        this.group = group;
        this.hintTextView = hintTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String title = s.toString();
        if (title.equals(group.title)) {
            return;
        }
        activity.isEdit = true;
        group.title = title;
        group.state = "update";
        hintTextView.setText("");
    }
}
