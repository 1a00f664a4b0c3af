package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrAnchor;

/**
 * Plays the anchor the pager has settled on (posted 600 ms after a page change, so quick swipes
 * start only the last anchor).
 */
class PlayAnchorSoundRunnable implements Runnable {
    final LanRenRadioActivity activity;

    PlayAnchorSoundRunnable(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || mCurrAnchor == null) {
            return;
        }
        activity.mPassiveSwitchAnchor = false;
        activity.playAnchorAlbum(mCurrAnchor);
    }
}
