package com.ximalaya.ting.android.fragment.play;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ximalaya.ting.android.service.play.LocalMediaService;

/**
 * Connection to the play service: once bound the player follows the service's status and sound
 * changes and shows its current state.
 */
class PlayerServiceConnection implements ServiceConnection {
	final PlayerFragment fragment;

	PlayerServiceConnection(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.mBoundService = ((LocalMediaService.LocalBinder) service).getService();
		fragment.mIsBound = true;
		fragment.mBoundService.setOnPlayerStatusUpdateListener(fragment);
		fragment.mBoundService.setOnPlayServiceUpdateListener(fragment);
		if (fragment.isAdded()) {
			fragment.updatePlayPauseSwitchButton();
			fragment.updatePlayProgress(fragment.mBoundService.getCurPosition(), fragment.mBoundService.getDuration());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.mBoundService = null;
		fragment.mIsBound = false;
	}
}
