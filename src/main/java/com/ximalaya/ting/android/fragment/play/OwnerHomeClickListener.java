/*
 * Opens the home page of the user whose uid is on the current sound, and does nothing while no
 * sound is loaded.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class OwnerHomeClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    OwnerHomeClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        if(fragment.mSoundInfo != null)
        {
            fragment.gotoHomePage(fragment.mSoundInfo.uid);
        }
    }
}
