package com.ximalaya.ting.android.fragment.ting;

class RemoveAdsHeaderTask implements Runnable {
    final FeedFragment feedFragment;

    RemoveAdsHeaderTask(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void run() {
        feedFragment.removeAdsHeader();
    }
}
