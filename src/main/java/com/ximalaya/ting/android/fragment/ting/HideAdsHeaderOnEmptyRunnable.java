/*
 * FetchFeedAdsTask posts this when the ad list comes back empty, and it removes FollowFragment's
 * ads header.
 */
package com.ximalaya.ting.android.fragment.ting;

class HideAdsHeaderOnEmptyRunnable implements Runnable {

    final FetchFeedAdsTask task;

    HideAdsHeaderOnEmptyRunnable(FetchFeedAdsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.removeAdsHeader();
    }
}
