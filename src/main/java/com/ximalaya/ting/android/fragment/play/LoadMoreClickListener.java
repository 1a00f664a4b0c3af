/*
 * Loads the next page of comments on click, showing the loading footer first and ignoring clicks
 * while a load is running. Unlike the scroll path, it leaves mNeedUpdate unchanged.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class LoadMoreClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    LoadMoreClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (!fragment.mIsLoading) {
            fragment.showFooterView(com.ximalaya.ting.android.fragment.play.PlayerFragment.FooterState.LOADING, fragment.mListView, fragment.mFootView);
            fragment.updateSoundCommentsData();
        }
    }
}
