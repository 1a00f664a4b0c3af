/*
 * Positive button of the clear-history dialog: it calls deleteAllSound on HistoryManage, with the
 * fragment's activity, reached through the owning click listener, as context.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

import com.ximalaya.ting.android.modelmanage.HistoryManage;

class HistoryClearConfirmListener implements DialogInterface.OnClickListener {
  final HistoryClearClickListener owner;

  HistoryClearConfirmListener(HistoryClearClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    HistoryManage.getInstance(owner.fragment.getActivity()).deleteAllSound();
  }
}
