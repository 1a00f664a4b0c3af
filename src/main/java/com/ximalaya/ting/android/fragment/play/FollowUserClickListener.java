/*
 * Follows the user whose uid is on the fragment's current SoundInfo, passing the follow container
 * view along, and does nothing while no sound info is loaded.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class FollowUserClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    FollowUserClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (fragment.mSoundInfo != null)
            fragment.followUser(fragment.mSoundInfo.uid, fragment.mFollowContainer);
    }
}
