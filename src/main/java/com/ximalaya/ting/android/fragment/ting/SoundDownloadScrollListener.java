/*
 * Loads the next page of FeedSoundDownloadFragment's sound list when scrolling stops near the end
 * of the list.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;

/** 
 * 声音下载滚动监听器
 */
class SoundDownloadScrollListener implements AbsListView.OnScrollListener {
    final FeedSoundDownloadFragment fragment;
    
    SoundDownloadScrollListener(FeedSoundDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int lastPosition;
            int count = view.getCount();
            // Example: with 40 rows the threshold is 35, so a last visible position of 36 or more
            // counts as near the end; with 4 rows the threshold is 3, so no position counts.
            if (count > 5) {
                lastPosition = count - 5;
            } else {
                lastPosition = count - 1;
            }
            // Near the end with more pages, a load that is already running stops another one; when
            // the list is not near the end or no pages are left, all footers are hidden.
            if (view.getLastVisiblePosition() > lastPosition && fragment.mHasMore) {
                if (!fragment.mIsLoading) {
                    fragment.loadData(false);
                }
            } else {
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }
}
