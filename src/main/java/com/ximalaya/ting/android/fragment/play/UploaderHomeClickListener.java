/*
 * Opens the home page for the current sound's uid on click, as OwnerHomeClickListener does, and
 * does nothing while no sound is loaded.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class UploaderHomeClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    UploaderHomeClickListener(PlayerFragment playerfragment)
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
