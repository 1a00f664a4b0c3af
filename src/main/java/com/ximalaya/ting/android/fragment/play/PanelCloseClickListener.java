/*
 * Closes the player's pull-down panel on click, with no check on the fragment's state.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class PanelCloseClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    PanelCloseClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        fragment.mContentView.closePullDownPanel();
    }
}
