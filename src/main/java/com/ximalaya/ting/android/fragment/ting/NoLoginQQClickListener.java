/*
 * Login button handler that delegates directly to the fragment's QQLogin method and keeps no state
 * of its own.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class NoLoginQQClickListener implements View.OnClickListener {
  final NoLoginFragmentNew fragment;

  NoLoginQQClickListener(NoLoginFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.QQLogin();
  }
}
