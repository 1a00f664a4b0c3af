/*
 * Lets the user drag the playback seek bar. While the finger is down, the fragment's progress
 * updates are held off and the time under the thumb is shown. On release, playback seeks to the
 * chosen point, the bar is locked against seeking, and updates resume.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;
import android.widget.SeekBar;

import com.ximalaya.ting.android.service.play.LocalMediaService;

class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final PlayerFragment fragment;

	ProgressSeekListener(PlayerFragment playerfragment) {
		fragment = playerfragment;
	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Only user drags update the time label, so progress set from code is skipped here.
		if (!flag)
			return;
		LocalMediaService localmediaservice = LocalMediaService.getInstance();
		if (localmediaservice != null) {
			int duration = localmediaservice.getDuration();
			fragment.updateMoveTime(i, duration);
		}
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
		fragment.mForbidProgressUpdate = true;
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		fragment.forbidSeek();
		LocalMediaService localmediaservice = LocalMediaService.getInstance();
		if (localmediaservice != null)
			localmediaservice.seekToProgress(seekbar.getProgress(), seekbar
					.getMax());
		fragment.mSeekBar.setCanSeek(false);
		fragment.mForbidProgressUpdate = false;
		fragment.mProgressLabel.setVisibility(View.INVISIBLE);
	}
}
