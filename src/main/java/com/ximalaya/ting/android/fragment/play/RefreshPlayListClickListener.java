/*
 * Redraws the play list on click by telling its adapter the data changed, so every visible row is
 * bound again.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class RefreshPlayListClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    RefreshPlayListClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        fragment.mPlayListAdapter.notifyDataSetChanged();
    }
}
