/*
 * Opens NoLoginToastAct from the not-logged-in screen, started through the fragment's activity
 * with default intent flags.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.NoLoginToastAct;

class NoLoginToastClickListener implements View.OnClickListener {
  final NoLoginFragmentNew fragment;

  NoLoginToastClickListener(NoLoginFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.mActivity, NoLoginToastAct.class);
    fragment.mActivity.startActivity(intent);
  }
}
