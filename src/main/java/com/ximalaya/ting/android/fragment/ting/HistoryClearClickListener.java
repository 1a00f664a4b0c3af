/*
 * Opens a confirmation dialog before the play history is cleared. Confirm goes to
 * HistoryClearConfirmListener, which calls deleteAllSound, and cancel does nothing.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.app.AlertDialog;
import android.view.View;

class HistoryClearClickListener implements View.OnClickListener {
  final HistoryFragment fragment;

  HistoryClearClickListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // With an empty history, no dialog is shown.
    if (fragment.tSoundInfoList.size() == 0)
      return;

    AlertDialog.Builder localBuilder =
        new AlertDialog.Builder(fragment.getActivity());
    localBuilder.setTitle("提示:");
    localBuilder.setMessage("是否清空播放历史？");
    localBuilder.setPositiveButton("确定", new HistoryClearConfirmListener(this));
    localBuilder.setNegativeButton("取消", new HistoryClearCancelListener(this));
    localBuilder.show();
  }
}
