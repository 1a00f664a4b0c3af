/*
 * Keeps the fragment's mDataList and mOpenedItems in step with the swipe list. Method a removes
 * data rows, schedules each removed row to be marked closed 500 ms later, forgets the rows as open
 * and notifies the adapter once. Method b marks one row closed and forgets it. Method c records
 * one row as the only open row. Positions are list positions, including header rows, so data
 * indexes subtract the header count.
 */
package com.ximalaya.ting.android.fragment.ting;

import java.util.Iterator;

class FeedSwipeListener extends com.fortysevendeg.swipelistview.a
{
    final FeedFragment feedFragment;

    FeedSwipeListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    /**
     * Removing from the highest position to the lowest, as the parameter name says they come,
     * keeps the indexes still to be removed valid.
     */
    public void a(int reverseSortedPositions[])
    {
        int length = reverseSortedPositions.length;
        int index = 0;
        for(; index < length; index++)
        {
            int position = reverseSortedPositions[index];
            // With 1 header and 10 data items, position 0 is skipped and position 10 removes index
            // 9.
            if(position >= feedFragment.mListView.getRefreshableView().getHeaderViewsCount() && position - feedFragment.mListView.getRefreshableView().getHeaderViewsCount() + 1 <= feedFragment.mDataList.size())
            {
                feedFragment.mDataList.remove(position - feedFragment.mListView.getRefreshableView().getHeaderViewsCount());
                feedFragment.mListView.postDelayed(new ItemCloseRunnable(this, position), 500L);
            }
            // The position is dropped from mOpenedItems even if no data row was removed for it.
            Iterator iterator = feedFragment.mOpenedItems.iterator();
            while(iterator.hasNext()) 
                if(((Integer)iterator.next()).equals(Integer.valueOf(position)))
                    iterator.remove();
        }

        feedFragment.notifyFeedAdapterChanged();
    }

    public void b(int position, boolean fromRight)
    {
        // With 2 headers, positions 1 and up are marked closed, while position 0 is not.
        if(position + 1 >= feedFragment.mListView.getRefreshableView().getHeaderViewsCount())
            feedFragment.mListView.getRefreshableView().setItemClosed(position);
        Iterator iterator = feedFragment.mOpenedItems.iterator();
        while(iterator.hasNext()) 
            if(((Integer)iterator.next()).equals(Integer.valueOf(position)))
                iterator.remove();
    }

    public void c(int position, boolean toRight)
    {
        // Clearing first keeps at most one position recorded as open.
        feedFragment.mOpenedItems.clear();
        feedFragment.mOpenedItems.add(Integer.valueOf(position));
    }
}
