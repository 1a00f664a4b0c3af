/*
 * Redraws the history list whenever the player's play state changes; other player callbacks keep
 * the proxy's behavior.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class HistoryPlayStateListener extends OnPlayerStatusUpdateListenerProxy {
  final HistoryFragment fragment;

  HistoryPlayStateListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPlayStateChange() {
    fragment.mAdapter.notifyDataSetChanged();
  }
}
