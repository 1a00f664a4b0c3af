/*
 * Runnable whose run calls removeAdsHeader on the fragment of its FetchFeedAdsTask; it keeps no
 * state beyond that reference.
 */
package com.ximalaya.ting.android.fragment.ting;

class AdsHeaderRemoveTaskAlt implements Runnable {
  final FetchFeedAdsTask manager;

  AdsHeaderRemoveTaskAlt(FetchFeedAdsTask manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.fragment.removeAdsHeader();
  }
}
