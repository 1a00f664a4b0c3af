/*
 * When the play history changes, it redraws the history list, scrolls it to the top and refreshes
 * the empty view; nothing happens before the adapter exists.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.modelmanage.HistoryManage;

class HistoryChangeListener implements HistoryManage.HistoryUpdateListener {
  final HistoryFragment fragment;

  HistoryChangeListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void update() {
    if (fragment.mAdapter != null) {
      fragment.mAdapter.notifyDataSetChanged();
      fragment.mListView.setSelection(0);
      fragment.showEmptyView();
    }
  }
}
