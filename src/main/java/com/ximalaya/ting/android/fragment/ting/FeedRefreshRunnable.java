/*
 * When run, calls the fragment's onRefresh only if canGoon() is true and no load is in progress at
 * that moment.
 */
package com.ximalaya.ting.android.fragment.ting;

class FeedRefreshRunnable
    implements Runnable
{
    final FeedFragment feedFragment;

    FeedRefreshRunnable(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public void run()
    {
        if(feedFragment.canGoon() && !feedFragment.mIsLoading)
            feedFragment.onRefresh();
    }
}
