/*
 * Retry handler that puts the liked-sounds list into its refreshing state and starts a load for
 * the current pageId.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class MyLikedSoundsRetryClickListener implements View.OnClickListener {

    final MyLikedSoundsFragment myLikedSoundsFragment;

    MyLikedSoundsRetryClickListener(MyLikedSoundsFragment fragment)
    {
        myLikedSoundsFragment = fragment;
    }

    public void onClick(View v) {
    	myLikedSoundsFragment.mPullToRefreshExpandableListView.toRefreshing();
    	myLikedSoundsFragment.loadDataListData();
    }
}
