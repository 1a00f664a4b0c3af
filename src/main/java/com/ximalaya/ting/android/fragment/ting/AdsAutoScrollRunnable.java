/*
 * Advances the ads pager of FeedNoLoginRecommendFragment by one page, wrapping to the first, and
 * reschedules itself on the fragment's handler every 5 seconds while the pager stays visible.
 */
package com.ximalaya.ting.android.fragment.ting;

/** 
 * 广告自动滚动行为
 */
class AdsAutoScrollRunnable implements Runnable {
    final FeedNoLoginRecommendFragment fragment;

    AdsAutoScrollRunnable(FeedNoLoginRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the fragment is detached or paused, or the pager is hidden, the runnable does not
        // repost itself, so the loop stops until something posts it again.
        if (fragment.isAdded() && fragment.isResumed() && fragment.mAdsPager
                .isShown()) {
            int currentItem = fragment.mAdsPager
                    .getCurrentItem();
            currentItem++;
            // Example: with 3 pages, item 2 becomes 3, which equals the count, so it wraps to 0.
            if (currentItem >= fragment.mAdsPager.getAdapter()
                    .getCount()) {
                currentItem = 0;
            }
            fragment.mAdsPager.setCurrentItem(currentItem, true);
            fragment.mHandler.postDelayed(this, 5000);
        }
    }
}
