/*
 * Checks the typed account and password before logging in. With a network connection and both
 * fields filled, an account that passes the email or phone check goes to ximalayaLogin; otherwise
 * a dialog or toast reports the problem.
 */
package com.ximalaya.ting.android.fragment.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class LoginSubmitClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   LoginSubmitClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Both inputs are trimmed, so entries made only of whitespace count as empty.
      String account = this.fragment.lg_nameEditText.getText().toString().trim();
      String password = this.fragment.lg_pwdEditText.getText().toString().trim();
      if(ToolUtil.isConnectToNetwork(this.fragment.mCon)) {
         if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
        	 // The account must pass either the email check or the phone check; failing both shows
        	 // a format-error dialog.
        	 if(!ToolUtil.verifiEmail(account) && !ToolUtil.verifiPhone(account)){
        		 this.fragment.dialog("用户名格式输入有误！");
        	 }else{
        		 this.fragment.ximalayaLogin(account, password);
        	 }
         } else {
            this.fragment.dialog(this.fragment.getString(R.string.login_toast_null) + "！");
         }
      } else {
         // With no network, neither input is checked and only a long toast is shown.
         Toast.makeText(this.fragment.mActivity, this.fragment.getString(R.string.networkexeption_toast), Toast.LENGTH_LONG).show();
      }

   }
}
