/*
 * Handles both pull directions on the broadcaster grid. A pull down restarts from page 1 unless a
 * load is running. A pull up loads the next page while more items remain.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.GridView;

import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;

class FindingsBroadcasterRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterRefreshListener(FindingsBroadcasterFragment owner) {
        fragment = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (!fragment.loadingNextPage) {
            fragment.pageId = 1;
            fragment.loadDataListData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // (pageId - 1) * pageSize is the number of items already requested. For example, pageId 3
        // with pageSize 20 gives 40, so a totalCount of 45 allows a load, while a totalCount of 40
        // shows 没有更多 and ends the refresh.
        if ((fragment.pageId - 1) * fragment.pageSize < fragment.totalCount) {
            if (!fragment.loadingNextPage) {
                fragment.loadDataListData();
            }
        } else {
            fragment.showToast("没有更多");
            fragment.mPullRefreshGridView.onRefreshComplete();
        }
    }
}
