/*
 * Connects the list's pull-to-refresh and load-more gestures to the fragment. A refresh reloads
 * ads, header data and the first feed page, but only when no load is running. Load-more fetches
 * the next page, or, when none remain, shows a toast and stops the list's loading state.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshSwipeListView;

class FeedRefreshLoadMoreListener
    implements PullToRefreshSwipeListView.RefreshLoadMoreListener
{
    final FeedFragment feedFragment;

    FeedRefreshLoadMoreListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public void onMore()
    {
        if(feedFragment.hasMore())
        {
            // With no data there is nothing to append to, so the first page is loaded instead.
            if(feedFragment.mDataList.isEmpty())
                feedFragment.loadFeedData(false);
            else
                feedFragment.loadFeedData(true);
        } else
        {
            feedFragment.showToast("\u6CA1\u6709\u66F4\u591A\u52A8\u6001");
            // These three calls stop both the refresh and load-more indicators and turn off
            // further load-more.
            feedFragment.mListView.onRefreshComplete();
            feedFragment.mListView.finishLoadingMore();
            feedFragment.mListView.setHasMore(false);
        }
    }

    public void onRefresh()
    {
        if(!feedFragment.mIsLoading)
        {
            feedFragment.refreshCurrentAds();
            feedFragment.loadHeaderData();
            feedFragment.loadFeedData(false);
        }
    }
}
