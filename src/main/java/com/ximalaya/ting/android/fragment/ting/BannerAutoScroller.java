package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.util.Logger;

class BannerAutoScroller implements Runnable {
    final FeedFragment feedFragment;

    BannerAutoScroller(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void run() {
        if (feedFragment.isAdded() && feedFragment.isResumed() && feedFragment.mAdsPager.isShown()) {
            int currIndex = feedFragment.mAdsPager.getCurrentItem();
            Logger.log("banner index = "+currIndex);
            int nextIndex = (currIndex + 1) >= feedFragment.mAdsPager.getAdapter().getCount() ? 0 : (currIndex + 1);
            feedFragment.mAdsPager.setCurrentItem(nextIndex, true);
            feedFragment.mHandler.postDelayed(this, 5000L);
        }
    }
}
