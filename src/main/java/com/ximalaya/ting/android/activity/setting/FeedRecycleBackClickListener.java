package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the feed recycle bin.
 */
class FeedRecycleBackClickListener implements View.OnClickListener {
    final FeedRecycleActivity activity;

    FeedRecycleBackClickListener(FeedRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
