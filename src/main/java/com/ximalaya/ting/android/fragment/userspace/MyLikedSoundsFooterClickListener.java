/*
 * Footer click handler for the liked-sounds list: unless a page is already loading, it shows the
 * loading footer and requests the next page with loadDataListData.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class MyLikedSoundsFooterClickListener implements View.OnClickListener {

    final MyLikedSoundsFragment myLikedSoundsFragment;

    MyLikedSoundsFooterClickListener(MyLikedSoundsFragment fragment)
    {
        myLikedSoundsFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!myLikedSoundsFragment.loadingNextPage) {
            myLikedSoundsFragment.showFooterView(MyLikedSoundsFragment.FooterState.LOADING);
            myLikedSoundsFragment.loadDataListData();
        }
    }
}
