/*
 * Follows the pull-down track drawer. When the drawer is fully open, it logs an event, sets the
 * activity's touch-intercept flag and scrolls the list to the playing track. When the drawer is
 * fully closed, it clears the flag again.
 */
package com.ximalaya.ting.android.activity.radio;

import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.MultiDirectionSlidingDrawer;

class SoundListDrawerCallback implements MultiDirectionSlidingDrawer.Callback {

	final LanRenRadioActivity activity;

	SoundListDrawerCallback(LanRenRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartPullDown() {
	};

	@Override
	public void onCompletePullDown() {
		ToolUtil.onEvent(activity, "LanRenRadio_SoundList");
		activity.mIsInterceptTouchEvent = true;
		activity.mTrackListView.setSelection(activity.mPlayingSoundIndex);
	}

	@Override
	public void onCompletePullBack() {
		activity.mIsInterceptTouchEvent = false;
	}
}
