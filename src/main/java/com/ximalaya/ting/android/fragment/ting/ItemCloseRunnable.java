package com.ximalaya.ting.android.fragment.ting;

/**
 * Closes the swiped row at a list position once run, after a delay.
 */
class ItemCloseRunnable
    implements Runnable
{
    final FeedSwipeListener swipeListener;
    final int position;

    ItemCloseRunnable(FeedSwipeListener feedswipelistener, int i)
    {
        super();
        swipeListener = feedswipelistener;
        position = i;
    }

    public void run()
    {
        swipeListener.feedFragment.mListView.getRefreshableView().setItemClosed(position);
    }
}
