/*
 * Dialog button listener for HistoryFragment whose click leaves all state untouched; the dialog
 * closes through its own button handling.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class HistoryDialogNoOpListenerAlt implements DialogInterface.OnClickListener {
  final HistoryFragment fragment;

  HistoryDialogNoOpListenerAlt(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
