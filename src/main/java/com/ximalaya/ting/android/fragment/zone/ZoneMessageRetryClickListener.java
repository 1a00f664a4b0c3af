/*
 * Retry button handler for the reply-message list. It hides all footers, then puts the list into
 * its pull-to-refresh refreshing state.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneMessageRetryClickListener implements View.OnClickListener {

    final ZoneMessageFragment fragment;

    ZoneMessageRetryClickListener(ZoneMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
        ((PullToRefreshListView) fragment.mListView).toRefreshing();
    }
}
