/*
 * Click handler that opens CollectFragment through the current activity with an empty bundle; that
 * activity must be a MainTabActivity2, or the cast throws.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;

class FeedCollectClickListener implements View.OnClickListener {
  final FeedFragment fragment;

  FeedCollectClickListener(FeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Bundle bundle = new Bundle();
    ((MainTabActivity2) MyApplication.getCurrentActivity()).startFragment(
        CollectFragment.class, bundle);
  }
}
