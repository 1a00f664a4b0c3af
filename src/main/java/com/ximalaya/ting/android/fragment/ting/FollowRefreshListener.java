/*
 * Pull-to-refresh for FollowFragment: unless a load is running, it resets type to 0 and reloads,
 * then zeroes the unread contents count and pushes that change through NoReadManage.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.modelmanage.NoReadManage;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FollowRefreshListener implements PullToRefreshListView.OnRefreshListener {
  final FollowFragment fragment;

  FollowRefreshListener(FollowFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    if (!fragment.loadingNextPage) {
      fragment.type = 0;
      fragment.loadDataListData();
      // The unread model may not exist yet, and then no count is reset.
      if (NoReadManage.getInstance().getNoReadModel() != null) {
        NoReadManage.getInstance().getNoReadModel().contents = 0;
        NoReadManage.getInstance().updateNoReadManageManual();
      }
    }
  }
}
