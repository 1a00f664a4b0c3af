/*
 * Pull-to-refresh handler for the followed-users list: it resets mPageId to 1 before loadData, so
 * the reload starts from the first page.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class MyAttentionRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final MyAttentionFragment myAttentionFragment;

    MyAttentionRefreshListener(MyAttentionFragment fragment)
    {
        myAttentionFragment = fragment;
    }

    @Override
    public void onRefresh() {
        myAttentionFragment.mPageId = 1;
        myAttentionFragment.loadData();
    }
}
