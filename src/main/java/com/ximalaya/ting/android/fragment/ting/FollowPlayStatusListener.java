/*
 * Refreshes FollowFragment's feed list each time the player reports a play state change, so rows
 * can redraw their play status.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class FollowPlayStatusListener extends OnPlayerStatusUpdateListenerProxy {

    final FollowFragment fragment;

    FollowPlayStatusListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayStateChange() {
        fragment.mFeedAdapter.notifyDataSetChanged();
    }
}
