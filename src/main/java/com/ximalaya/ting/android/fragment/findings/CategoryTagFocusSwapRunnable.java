/*
 * Advances the host fragment's focus-image pager one page per tick and then reposts itself after
 * SWAP_TIME_SLICES, so each run schedules the next and the cycle repeats.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class CategoryTagFocusSwapRunnable implements Runnable {
    final CategoryTagFragment fragment;

    CategoryTagFocusSwapRunnable(CategoryTagFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void run() {
        fragment.stopAutoSwapFocusImage();
        // A hidden or empty pager keeps the cycle without moving.
        if (fragment.mFocusPager.getVisibility() == View.VISIBLE && fragment.mFocusAdapter.getCount() > 0) {
            // Post-increment shows the current index and then moves it on, and the wrap keeps it
            // in range: with 3 pages the index runs 0, 1, 2, 0.
            fragment.mFocusPager.setCurrentItem(fragment.mFocusIndex++);
            if (fragment.mFocusIndex >= fragment.mFocusAdapter.getCount())
                fragment.mFocusIndex = 0;
        }
        fragment.fragmentBaseContainerView.postDelayed(this, CategoryTagFragment.SWAP_TIME_SLICES);
    }
}
