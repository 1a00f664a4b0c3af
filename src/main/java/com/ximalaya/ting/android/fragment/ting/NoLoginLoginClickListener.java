/*
 * Opens LoginActivity from the not-logged-in screen; the intent uses the fragment's activity as
 * context but is started through the fragment itself.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class NoLoginLoginClickListener implements View.OnClickListener {
  final NoLoginFragmentNew fragment;

  NoLoginLoginClickListener(NoLoginFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.mActivity, LoginActivity.class);
    fragment.startActivity(intent);
  }
}
