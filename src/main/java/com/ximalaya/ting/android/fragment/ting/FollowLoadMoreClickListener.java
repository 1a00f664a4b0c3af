/*
 * Load-more footer click for FollowFragment: when no page load is running, it shows the LOADING
 * footer and loads the next page.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class FollowLoadMoreClickListener implements View.OnClickListener {
  final FollowFragment fragment;

  FollowLoadMoreClickListener(FollowFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!fragment.loadingNextPage) {
      fragment.showFooterView(FollowFragment.FooterState.LOADING);
      fragment.loadDataListData();
    }
  }
}
