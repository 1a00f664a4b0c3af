/*
 * Opens the forgot-password web page from the login screen. It starts WebActivityNew and passes
 * ApiUrls.FORGOT_PASSWORD_URL under the "ExtraUrl" extra.
 */
package com.ximalaya.ting.android.fragment.login;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.storage.ApiUrls;

class ForgotPasswordClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   ForgotPasswordClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Both the intent context and the launch come from the fragment's activity, so the fragment
      // must be attached when the link is clicked.
      Intent intent = new Intent(this.fragment.getActivity(), WebActivityNew.class);
      intent.putExtra("ExtraUrl", ApiUrls.FORGOT_PASSWORD_URL);
      this.fragment.getActivity().startActivity(intent);
   }
}
