/*
 * On click, checks the network with ToolUtil and calls the fragment's QQLogin; when offline, it
 * shows a long network-error toast instead.
 */
package com.ximalaya.ting.android.fragment.login;

import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class QQLoginClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   QQLoginClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(ToolUtil.isConnectToNetwork(this.fragment.mCon)) {
         this.fragment.QQLogin();
      } else {
         Toast.makeText(this.fragment.mActivity, this.fragment.getString(R.string.networkexeption_toast), Toast.LENGTH_LONG).show();
      }

   }
}
