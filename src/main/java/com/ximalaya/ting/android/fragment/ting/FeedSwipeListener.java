package com.ximalaya.ting.android.fragment.ting;

import java.util.Iterator;

/**
 * Removes dismissed rows from the data list and tracks which row is swiped open.
 */
class FeedSwipeListener extends com.fortysevendeg.swipelistview.a
{
    final FeedFragment feedFragment;

    FeedSwipeListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public void a(int ai[])
    {
        int i = ai.length;
        int j = 0;
        for(; j < i; j++)
        {
            int k = ai[j];
            // Positions include header views; only positions that map into mDataList are removed.
            if(k >= feedFragment.mListView.getRefreshableView().getHeaderViewsCount() && k - feedFragment.mListView.getRefreshableView().getHeaderViewsCount() + 1 <= feedFragment.mDataList.size())
            {
                feedFragment.mDataList.remove(k - feedFragment.mListView.getRefreshableView().getHeaderViewsCount());
                // Closing is delayed 500 ms so the swipe closes after the removal is shown.
                feedFragment.mListView.postDelayed(new ItemCloseRunnable(this, k), 500L);
            }
            // Dismissed positions are dropped from mOpenedItems even when nothing was removed.
            Iterator iterator = feedFragment.mOpenedItems.iterator();
            while(iterator.hasNext()) 
                if(((Integer)iterator.next()).equals(Integer.valueOf(k)))
                    iterator.remove();
        }

        feedFragment.notifyFeedAdapterChanged();
    }

    public void b(int i, boolean flag)
    {
        // Positions one below the header count still pass this check and are closed.
        if(i + 1 >= feedFragment.mListView.getRefreshableView().getHeaderViewsCount())
            feedFragment.mListView.getRefreshableView().setItemClosed(i);
        Iterator iterator = feedFragment.mOpenedItems.iterator();
        while(iterator.hasNext()) 
            if(((Integer)iterator.next()).equals(Integer.valueOf(i)))
                iterator.remove();
    }

    public void c(int i, boolean flag)
    {
        // Only one item is tracked as open: opening a row replaces any earlier one.
        feedFragment.mOpenedItems.clear();
        feedFragment.mOpenedItems.add(Integer.valueOf(i));
    }
}
