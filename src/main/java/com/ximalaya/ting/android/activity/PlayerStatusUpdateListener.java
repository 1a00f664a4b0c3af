package com.ximalaya.ting.android.activity;

import android.view.View;

import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;

/**
 * Player state for the play button: the cover turns while playing; also adds up the time the lazy
 * radio (play lists 16 and 18) plays.
 */
class PlayerStatusUpdateListener implements TingMediaPlayer.OnPlayerStatusUpdateListener {
	final MainTabActivity2 activity;

	PlayerStatusUpdateListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted() {
		activity.mIsEverPlayed = true;
		activity.startPlayAnimation();
		int listType = PlayListControl.getPlayListManager().listType;
		if ((listType == 16 || listType == 18) && activity.mPlayingRadioStartTime == 0L) {
			activity.mPlayingRadioStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onPlayPaused() {
		stopPlaying();
	}

	@Override
	public void onPlayCompleted() {
		stopPlaying();
	}

	private void stopPlaying() {
		if (activity.mAnimView != null) {
			activity.mAnimView.clearAnimation();
		}
		if (activity.playIconImg != null) {
			activity.playIconImg.setVisibility(View.VISIBLE);
		}
		if (activity.mPlayingRadioStartTime > 0L) {
			activity.mPlayingRadioDuration += System.currentTimeMillis() - activity.mPlayingRadioStartTime;
			activity.mPlayingRadioStartTime = 0L;
		}
	}

	@Override
	public void onSoundPrepared(int duration) {
	}

	@Override
	public void onPlayProgressUpdate(int progress, int total) {
	}

	@Override
	public void onBufferUpdated(int percent) {
	}

	@Override
	public void onPlayerBuffering(boolean isBuffering) {
	}

	@Override
	public void onStartPlayLogo() {
	}

	@Override
	public void onLogoPlayFinished() {
	}
}
