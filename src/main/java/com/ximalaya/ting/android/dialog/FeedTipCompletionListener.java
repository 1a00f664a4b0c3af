package com.ximalaya.ting.android.dialog;

import android.media.MediaPlayer;

/**
 * End of the feed tip sound: the player is released; the next show makes a new one.
 */
class FeedTipCompletionListener implements MediaPlayer.OnCompletionListener {
    final FollowUpdateToast toast;

    FeedTipCompletionListener(FollowUpdateToast toast) {
        this.toast = toast;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        if (toast.mPlayer == mp) {
            toast.mPlayer = null;
        }
    }
}
