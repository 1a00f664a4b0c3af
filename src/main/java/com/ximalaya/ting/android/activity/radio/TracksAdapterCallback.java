package com.ximalaya.ting.android.activity.radio;

import com.ximalaya.ting.android.adapter.RadioTracksAdapter;

/**
 * Answers the track list: a sound is marked as playing only while the anchor shown is the one
 * playing.
 */
class TracksAdapterCallback implements RadioTracksAdapter.Callback {
    final LanRenRadioActivity activity;

    TracksAdapterCallback(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPlayingAnchor() {
        return activity.mPlayingAnchorIndex == LanRenRadioActivity.mCurrPosition;
    }
}
