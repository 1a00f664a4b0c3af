/*
 * Redraws the newer fragment's current list whenever the player reports a play-state change.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class FindingsHotSoundNewPlayStatusListener extends OnPlayerStatusUpdateListenerProxy {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewPlayStatusListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onPlayStateChange() {
        // A full notifyDataSetChanged rebinds every visible row, and no single row is targeted.
        fragment.mNowAdapter.notifyDataSetChanged();
    }
}
