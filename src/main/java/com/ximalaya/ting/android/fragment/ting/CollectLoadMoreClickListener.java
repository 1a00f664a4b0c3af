/*
 * Load-more footer click: unless a page load is in flight, it shows the LOADING footer and asks
 * CollectFragment to load the next page.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class CollectLoadMoreClickListener implements View.OnClickListener {
  final CollectFragment fragment;

  CollectLoadMoreClickListener(CollectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!fragment.loadingNextPage) {
      fragment.showFooterView(CollectFragment.FooterState.LOADING);
      fragment.loadDataListData();
    }
  }
}
