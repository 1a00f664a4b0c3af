/*
 * Turns FollowFragment's ads pager one page every 10 seconds, wrapping from the last page to the
 * first.
 */
package com.ximalaya.ting.android.fragment.ting;

class FollowAdsAutoScrollRunnable implements Runnable {

    final FollowFragment fragment;

    FollowAdsAutoScrollRunnable(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.isResumed()) {
            int currentItem = fragment.mAdsPager.getCurrentItem();
            currentItem++;
            if (currentItem >= fragment.mAdsPager.getAdapter().getCount()) {
                currentItem = 0;
            }
            fragment.mAdsPager.setCurrentItem(currentItem, true);
        }
        // The repost sits outside the check, so a paused or detached fragment skips the page
        // change but keeps the 10-second loop going on mHandler.
        fragment.mHandler.postDelayed(this, 10000);
    }
}
