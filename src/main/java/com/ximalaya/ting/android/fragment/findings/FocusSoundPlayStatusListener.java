/*
 * Redraws every row of FocusSoundListFragment's sound list whenever the player's state changes, by
 * notifying mSoundsHotAdapter.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class FocusSoundPlayStatusListener extends OnPlayerStatusUpdateListenerProxy {
    final FocusSoundListFragment fragment;

    FocusSoundPlayStatusListener(FocusSoundListFragment focussoundlistfragment) {
        fragment = focussoundlistfragment;
    }

    @Override
    public void onPlayStateChange() {
        ((FocusSoundListFragment) fragment).mSoundsHotAdapter.notifyDataSetChanged();
    }
}
