/*
 * Negative button of the clear-history dialog; it does nothing, and the dialog closes itself.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class HistoryClearCancelListener implements DialogInterface.OnClickListener {
  final HistoryClearClickListener owner;

  HistoryClearCancelListener(HistoryClearClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
