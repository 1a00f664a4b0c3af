package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the find-friends screen.
 */
class FindFriendBackListener implements View.OnClickListener {
    final FindFriendActivity activity;

    FindFriendBackListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
