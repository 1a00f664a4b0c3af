/*
 * Goes back to the previous track through the fragment's bound playback service, logging a
 * Nowplaying_BackOne event first; nothing happens while no service is bound.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

class PrevClickListener implements android.view.View.OnClickListener {
	final PlayerFragment fragment;

	PrevClickListener(PlayerFragment playerfragment) {
		fragment = playerfragment;
	}

	public void onClick(View view) {
		if (fragment.mBoundService != null) {
			ToolUtil.onEvent(fragment.mContext, "Nowplaying_BackOne");
			fragment.mBoundService.playPrev(true);
		}
	}
}
