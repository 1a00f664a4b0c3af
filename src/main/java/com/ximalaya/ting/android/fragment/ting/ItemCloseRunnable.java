/*
 * When run, marks one list position as closed on the swipe list view. The position includes header
 * rows, as posted by FeedSwipeListener after that row's data is removed.
 */
package com.ximalaya.ting.android.fragment.ting;

class ItemCloseRunnable
    implements Runnable
{
    final FeedSwipeListener swipeListener;
    final int position;

    ItemCloseRunnable(FeedSwipeListener feedswipelistener, int position)
    {
        super();
        swipeListener = feedswipelistener;
        this.position = position;
    }

    public void run()
    {
        swipeListener.feedFragment.mListView.getRefreshableView().setItemClosed(position);
    }
}
