/*
 * Opens RegisterActivity from the not-logged-in screen, started through the fragment's activity
 * rather than the fragment.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.RegisterActivity;

class NoLoginRegisterClickListener implements View.OnClickListener {
  final NoLoginFragmentNew fragment;

  NoLoginRegisterClickListener(NoLoginFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.mActivity, RegisterActivity.class);
    // A register screen already on top is reused.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    fragment.mActivity.startActivity(intent);
  }
}
