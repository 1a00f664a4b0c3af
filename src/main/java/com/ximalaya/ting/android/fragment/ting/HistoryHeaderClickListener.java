/*
 * Passes a click on to the fragment's headView by calling performClick, so the header's own click
 * handling runs.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class HistoryHeaderClickListener implements View.OnClickListener {
  final HistoryFragment fragment;

  HistoryHeaderClickListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.headView.performClick();
  }
}
