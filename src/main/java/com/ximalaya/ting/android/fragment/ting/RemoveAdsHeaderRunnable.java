/*
 * Runnable form of FeedNoLoginRecommendFragment's removeAdsHeader, for callers that post the
 * removal instead of calling it directly.
 */
package com.ximalaya.ting.android.fragment.ting;

/** 
 * 移除广告的Runnable
 */
class RemoveAdsHeaderRunnable implements Runnable {

    final FeedNoLoginRecommendFragment fragment;

    RemoveAdsHeaderRunnable(FeedNoLoginRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.removeAdsHeader();
    }
}
