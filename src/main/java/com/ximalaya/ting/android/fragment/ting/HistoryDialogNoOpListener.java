/*
 * Dialog button listener for HistoryFragment that does nothing on click; the dialog's own button
 * handling closes it.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class HistoryDialogNoOpListener implements DialogInterface.OnClickListener {
  final HistoryFragment fragment;

  HistoryDialogNoOpListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
