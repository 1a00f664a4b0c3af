package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;

/**
 * Passes scrolling on to the list (for its floating tab bar) and pauses image loading while the
 * list moves.
 */
class FindingsHotSoundNewScrollListener implements AbsListView.OnScrollListener {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewScrollListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.mHandler.removeMessages(BaseActivityLikeFragment.RECOVER_START);
            fragment.mHandler.sendEmptyMessageDelayed(BaseActivityLikeFragment.RECOVER_START, 400);
        } else {
            fragment.mImageLoader.pause();
        }
    }
}
