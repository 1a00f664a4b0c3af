/*
 * Refreshes the my-sounds list whenever playback state changes by telling the adapter to rebind
 * its rows.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

/**
 * 播放状态变化时刷新我的声音列表
 *
 */
class PlayStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final MySpaceFragment fragment;

	PlayStatusListener(MySpaceFragment mysounds) {
		fragment = mysounds;
	}

	@Override
	public void onPlayStateChange() {
		fragment.mySpaceAdapter.notifyDataSetChanged();
	}
}
