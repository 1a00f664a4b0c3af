package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mAnchorList;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the "not interested" animation: takes the anchor off the list and the pagers and plays
 * the anchor now shown; with none left, the cache goes and the see-you-tomorrow page shows.
 */
class RemovePageCallback extends AnimatorListenerAdapter {
    final LanRenRadioActivity activity;

    RemovePageCallback(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mIsPerforming = false;
        if (activity.isFinishing() || mAnchorList == null) {
            return;
        }
        int index = activity.mAlbumPager.getCurrentItem();
        if (index < 0 || index >= mAnchorList.size()) {
            return;
        }
        mAnchorList.remove(index);
        if (mAnchorList.isEmpty()) {
            activity.clearCache(activity);
            activity.showTomorrowBackFragment();
            return;
        }
        if (index >= mAnchorList.size()) {
            index = mAnchorList.size() - 1;
        }
        LanRenRadioActivity.mCurrPosition = index;
        LanRenRadioActivity.mCurrAnchor = mAnchorList.get(index);
        LanRenRadioActivity.saveAnchorListToCache(activity, mAnchorList);
        // New adapters over the shorter list; the listener waits while the pagers jump.
        activity.bindData();
        activity.mAlbumPager.setOnPageChangeListener(null);
        activity.mAlbumPager.setCurrentItem(index, false);
        activity.mAnchorPager.setCurrentItem(index, false);
        activity.mAlbumPager.setOnPageChangeListener(activity.mViewPagerChangeListener);
        activity.refreshBottomActionBar();
        activity.playAnchorAlbum(LanRenRadioActivity.mCurrAnchor);
    }
}
