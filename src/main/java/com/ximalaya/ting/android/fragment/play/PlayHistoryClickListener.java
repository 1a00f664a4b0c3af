/*
 * Opens the play history screen on click by asking the fragment to start a
 * PlayListHostoryFragment, with no arguments passed to it.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.fragment.userspace.PlayListHostoryFragment;

class PlayHistoryClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    PlayHistoryClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
    	fragment.startFragment(PlayListHostoryFragment.class, null);
    }
}
