/*
 * Toggles playback through the fragment's bound service, choosing the call from the media player's
 * numeric state after logging an event. Nothing happens while no service is bound.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

class PlayPauseClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    PlayPauseClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (fragment.mBoundService != null) {
            ToolUtil.onEvent(fragment.mContext, "Nowplaying_Paly");
            // States 3, 5 and 7 call start, states 2 and 8 block seeking and then call restart,
            // states 0 and 6 call doPlay, state 4 pauses, and any other state is ignored.
            switch (fragment.mBoundService.getMediaPlayerState()) {
                default:
                    return;

                case 7:
                    fragment.mBoundService.start();
                    return;

                case 3:
                    fragment.mBoundService.start();
                    return;

                case 5:
                    fragment.mBoundService.start();
                    return;

                case 2:
                case 8:
                    fragment.forbidSeek();
                    fragment.mBoundService.restart();
                    return;

                case 0:
                case 6:
                    fragment.mBoundService.doPlay();
                    return;

                case 4:
                    fragment.mBoundService.pause();
                    break;
            }
        }
    }
}
