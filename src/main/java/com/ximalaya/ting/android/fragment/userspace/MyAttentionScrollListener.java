/*
 * When the followed-users list comes to rest near its end, loads the next page if the server count
 * shows more users, and otherwise hides the footer. Scroll events are also forwarded to the
 * pull-to-refresh list.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class MyAttentionScrollListener implements AbsListView.OnScrollListener {

    final MyAttentionFragment myAttentionFragment;

    MyAttentionScrollListener(MyAttentionFragment fragment)
    {
        myAttentionFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            int i = view.getCount();
            if (i > 5) {
                i -= 5;
            } else {
                i--;
            }
            if (myAttentionFragment.userList != null
                    && view.getLastVisiblePosition() > i
                    && (myAttentionFragment.mPageId - 1) * myAttentionFragment.mPageSize < myAttentionFragment.userList.totalCount) {
                // A load that is already running is not started twice, and the footer is left as
                // it is.
                if (!myAttentionFragment.isLoading()) {
                    myAttentionFragment.showFooterView(BaseListFragment.FooterView.LOADING);
                    myAttentionFragment.loadData();

                }
            } else {
                // 关注的人没有跟多数据了，故隐藏FooterView
                myAttentionFragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((PullToRefreshListView)myAttentionFragment.mListView).onScroll(view, firstVisibleItem,
                visibleItemCount, totalItemCount);
    }
}
