/*
 * Long-press on a history row: sound rows get the adapter's long-click handling with the row's
 * Likeable, and other rows are deleted from the adapter. It returns true only when the
 * header-adjusted position lies within the adapter's count, so other long-presses are left
 * unconsumed.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.Likeable;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final HistoryFragment fragment;

  HistoryItemLongClickListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    boolean consumed = false;

    int adjustedPosition = position - fragment.mListView.getHeaderViewsCount();
    if ((adjustedPosition >= 0) && (adjustedPosition < fragment.mAdapter.getCount())) {
      if (fragment.mAdapter.isSound(adjustedPosition)) {
        fragment.mAdapter.handleItemLongClick((Likeable) fragment.mAdapter.getData().get(adjustedPosition), view);
      } else {
        fragment.mAdapter.delItem(adjustedPosition);
      }
      consumed = true;
    }

    return consumed;
  }
}
