/*
 * Opens RegisterActivity when the register link on the login screen is tapped. It builds the
 * intent from the fragment's mCon and starts it through the fragment itself.
 */
package com.ximalaya.ting.android.fragment.login;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.RegisterActivity;

class RegisterClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   RegisterClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.fragment.mCon, RegisterActivity.class);
      // An existing instance on top is reused.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      this.fragment.startActivity(intent);
   }
}
