/*
 * Button handler that calls renRenLogin on the fragment; the login flow itself lives there.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class NoLoginRenrenClickListener implements View.OnClickListener {
  final NoLoginFragmentNew fragment;

  NoLoginRenrenClickListener(NoLoginFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.renRenLogin();
  }
}
