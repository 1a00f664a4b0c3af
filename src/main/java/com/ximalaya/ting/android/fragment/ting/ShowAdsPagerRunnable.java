/*
 * Shows FollowFragment's ads pager, indicator and close control, then tells the pager adapter to
 * reload after FetchFeedAdsTask has replaced mFeedAds.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class ShowAdsPagerRunnable implements Runnable {

    final FetchFeedAdsTask task;

    ShowAdsPagerRunnable(FetchFeedAdsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.mAdsPager.setVisibility(View.VISIBLE);
        task.fragment.mAdsIndicator.setVisibility(View.VISIBLE);
        task.fragment.mCloseAds.setVisibility(View.VISIBLE);
        task.fragment.mAdsPagerAdapter.notifyDataSetChanged();
    }
}
