/*
 * Passes every scroll event on to the fragment's mListener. When scrolling stops near the end of
 * the list, it loads the next feed page.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.AbsListView;

class FeedScrollListener
    implements AbsListView.OnScrollListener
{
    final FeedFragment feedFragment;

    FeedScrollListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        feedFragment.mListener.onScroll(abslistview, i, j, k);
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        feedFragment.mListener.onScrollStateChanged(abslistview, i);
        // 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE. From here on, i is reused as the
        // position threshold.
        if(i == 0)
        {
            boolean flag;
            // With 20 rows the threshold is 15, so loading starts once row 16 or later is visible,
            // as long as more pages exist and nothing is loading.
            if(abslistview.getCount() > 5)
                i = abslistview.getCount() - 5;
            else
                i = abslistview.getCount() - 1;
            if(abslistview.getLastVisiblePosition() > i)
                flag = true;
            else
                flag = false;
            if(flag && feedFragment.hasMore() && !feedFragment.mIsLoading)
                feedFragment.loadFeedData(true);
        }
    }
}
