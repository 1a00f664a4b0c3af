package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Play list button on the cover: opens the album's play list panel.
 */
class PlayListBtnClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayListBtnClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		ToolUtil.onEvent(fragment.mContext, "Nowplaying_Playlist");
		fragment.mContentView.openPullDownPanel();
	}
}
