/*
 * Pull-to-refresh handler that resets CollectFragment to page 1 and reloads, so the list task
 * replaces the list; it is ignored while a load is running.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CollectRefreshListener implements PullToRefreshListView.OnRefreshListener {
  final CollectFragment fragment;

  CollectRefreshListener(CollectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    if (!fragment.loadingNextPage) {
      fragment.pageId = 1;
      fragment.loadDataListData();
    }
  }
}
