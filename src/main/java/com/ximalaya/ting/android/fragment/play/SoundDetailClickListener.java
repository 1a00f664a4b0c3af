/*
 * Opens the current sound's detail page through the fragment on click, with no checks of its own.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class SoundDetailClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    SoundDetailClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        fragment.gotoSoundDetailPage();
    }
}
