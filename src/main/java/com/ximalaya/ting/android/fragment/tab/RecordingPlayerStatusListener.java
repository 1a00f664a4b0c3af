/*
 * Listens to the bound player service for NewRecordingFragmentByOld; onPlayStarted is the only
 * callback that acts, and all the others are empty.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.service.play.TingMediaPlayer;

class RecordingPlayerStatusListener implements TingMediaPlayer.OnPlayerStatusUpdateListener{

		final NewRecordingFragmentByOld fragment;

		RecordingPlayerStatusListener(NewRecordingFragmentByOld fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStartPlayLogo() {
			
		}

		@Override
		public void onSoundPrepared(int duration) {
		}

		@Override
		public void onPlayPaused() {
			
		}

		@Override
		public void onPlayStarted() {
			// If playback starts while the service reports that it is recording, recording is
			// ended first; a null service is skipped.
			if(fragment.mBoundService != null && fragment.mBoundService.isRecorder()){
				fragment.endRecording();
			}
		}

		@Override
		public void onPlayProgressUpdate(int position, int duration) {
			
		}

		@Override
		public void onBufferUpdated(int percent) {
			
		}

		@Override
		public void onPlayCompleted() {
		}

		@Override
		public void onLogoPlayFinished() {
			
		}

		@Override
		public void onPlayerBuffering(boolean enabled) {
		}
}
