/*
 * Button handler that calls sinaLogin on the fragment; the login flow itself lives there.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class NoLoginSinaClickListener implements View.OnClickListener {
  final NoLoginFragmentNew fragment;

  NoLoginSinaClickListener(NoLoginFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.sinaLogin();
  }
}
