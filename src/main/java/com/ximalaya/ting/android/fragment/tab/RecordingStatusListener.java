package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.service.LocalRecorderService;

import java.util.List;

/**
 * Recorder progress on the screen: while recording the waveform and the recorded time, while
 * playing back the progress bar and "played/total", and the stopped state when playback ends.
 */
class RecordingStatusListener implements LocalRecorderService.OnRecordingListener {

		final NewRecordingFragmentByOld fragment;

		RecordingStatusListener(NewRecordingFragmentByOld fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRecording(List<Integer> samples, long seconds) {
			if (!fragment.isAdded()) {
				return;
			}
			fragment.list = samples;
			if (fragment.waveView != null) {
				fragment.waveView.invalidate();
			}
			fragment.timeTextView.setText(fragment.toTimeString(seconds));
		}

		@Override
		public void onPlayProgress(int position, int duration) {
			if (!fragment.isAdded()) {
				return;
			}
			fragment.playView1.setVisibility(View.VISIBLE);
			fragment.playView1.setMax(duration);
			fragment.playView1.setProgress(position);
			fragment.timeTextView.setText(fragment.toTimeString(position));
		}

		@Override
		public void onPlayCompleted() {
			if (fragment.isAdded()) {
				fragment.stopPlayer();
			}
		}
}
