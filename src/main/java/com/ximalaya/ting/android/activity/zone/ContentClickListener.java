package com.ximalaya.ting.android.activity.zone;

import android.view.View;

/**
 * A tap on the content field closes the emotion or picture panel, since the keyboard comes up.
 */
class ContentClickListener implements View.OnClickListener {
    final PostCreateActivity activity;

    ContentClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideExtraViews();
    }
}
