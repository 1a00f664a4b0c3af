/*
 * Closes the dialog whose button was pressed; LoginFragment uses it as the confirm button of its
 * message dialog.
 */
package com.ximalaya.ting.android.fragment.login;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
   final LoginFragment fragment;

   DialogDismissListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
