package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * First load of the blocked albums, shown with the progress bar.
 */
class FeedRecycleLoadRunnable implements Runnable {
    final FeedRecycleActivity activity;

    FeedRecycleLoadRunnable(FeedRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.pb.setVisibility(View.VISIBLE);
        activity.loadDataList();
    }
}
