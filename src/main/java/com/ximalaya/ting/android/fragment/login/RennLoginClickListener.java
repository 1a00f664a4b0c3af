/*
 * On click, calls the fragment's renRenLogin; unlike the other provider listeners, it does not
 * check the network first.
 */
package com.ximalaya.ting.android.fragment.login;

import android.view.View;

class RennLoginClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   RennLoginClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.renRenLogin();
   }
}
