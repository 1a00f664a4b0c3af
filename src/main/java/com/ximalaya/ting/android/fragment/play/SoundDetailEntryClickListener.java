/*
 * Opens the sound detail page on click, doing exactly what SoundDetailClickListener does.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class SoundDetailEntryClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    SoundDetailEntryClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        fragment.gotoSoundDetailPage();
    }
}
