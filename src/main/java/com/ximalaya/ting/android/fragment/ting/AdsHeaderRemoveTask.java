/*
 * Runnable that, when run, asks the fragment held by its FetchFeedAdsTask to remove its ads
 * header.
 */
package com.ximalaya.ting.android.fragment.ting;

class AdsHeaderRemoveTask implements Runnable {
  final FetchFeedAdsTask manager;

  AdsHeaderRemoveTask(FetchFeedAdsTask manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.fragment.removeAdsHeader();
  }
}
