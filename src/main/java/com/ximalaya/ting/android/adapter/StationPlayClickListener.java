/*
 * Play button handler for a station row, choosing between loading, pausing, resuming and starting
 * playback. A station whose tracks are still null is fetched through loadAlbumSound with play set
 * and autoPlay off. Once tracks exist, the current sound from the play list manager is converted
 * and looked up in them.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class StationPlayClickListener implements View.OnClickListener {
	final HotStationListAdapter adapter;

	StationPlayClickListener(HotStationListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		StationModel station = (StationModel) v.getTag(R.string.app_name);
		if (station != null) {
			if (station.tracks == null) {
				adapter.loadAlbumSound(station, true, false);
			} else {
				SoundInfo curplaySound = PlayListControl.getPlayListManager()
						.getCurSound();
				LocalMediaService mediaService = LocalMediaService
						.getInstance();
				// A match while playing pauses and a match while paused resumes. With no match,
				// playback starts at the station's first track.
				if (curplaySound != null
						&& station.tracks
								.contains(adapter.toSoundInfoNew(curplaySound))
						&& !mediaService.isPaused()) {
					mediaService.pause();
				} else if (station.tracks
						.contains(adapter.toSoundInfoNew(curplaySound))
						&& mediaService.isPaused()) {
					mediaService.start();
				} else {
					// Nothing starts when no current activity is registered.
					if (MyApplication.getCurrentActivity() != null) {
						PlayTools.gotoPlay(
								0,
								ModelHelper.toSoundInfo(station.tracks),
								0,
								MyApplication.getCurrentActivity(),
								false);
					}
				}
			}
		}
	}
}
