/*
 * Redraws the whole sound list on each player state change. The adapter is not null-checked, so it
 * must be set before this fires.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class SoundListPlayStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final SoundListFragment fragment;
	SoundListPlayStatusListener(SoundListFragment aThis) {
		fragment = aThis;
	}

	public void onPlayStateChange() {
		fragment.soundListAdapter.notifyDataSetChanged();
	}

}
