package com.ximalaya.ting.android.activity;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;

/**
 * Play list changes for the play button: it shows the cover of the current sound, and stops
 * turning when playing is cancelled.
 */
class PlayServiceUpdateListener implements LocalMediaService.OnPlayServiceUpdateListener {
	final MainTabActivity2 activity;

	PlayServiceUpdateListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSoundChanged(int index) {
		SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
		if (sound != null) {
			activity.setPlayButtonCover(sound.coverLarge);
		}
	}

	@Override
	public void onSoundInfoChanged(int index, SoundInfo sound) {
		if (sound != null) {
			activity.setPlayButtonCover(sound.coverLarge);
		}
	}

	@Override
	public void onPlayCanceled() {
		if (activity.mAnimView != null) {
			activity.mAnimView.clearAnimation();
		}
		if (activity.playIconImg != null) {
			activity.playIconImg.setVisibility(View.VISIBLE);
		}
	}
}
