/*
 * Restores the anchor list and the current anchor from cache in the background, then rebuilds the
 * screen without starting a new playback. When the activity holds no tracks for the current
 * anchor, they are converted from the player's current playlist. If that playlist is empty too,
 * the task returns before binding anything. After binding, the pagers move silently to the
 * restored position, the track list is built, and the playing track is selected and its cover
 * shown before the player listener is registered.
 */
package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mAnchorList;
import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrPosition;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.List;

/**
 * 从cache中恢复anchor列表及当前anchor，并从当前anchor恢复查看播放的位置
 */
class RestoreAnchorTask extends MyAsyncTask<Void, Void, Void> {

	final LanRenRadioActivity activity;

	RestoreAnchorTask(LanRenRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.restoreAnchorListFromCache();
		// Unlike RestoreAnchorListTask, restoreAnchorInfo runs here on the background thread.
		activity.restoreAnchorInfo();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if(!activity.isFinishing()){
			super.onPostExecute(result);
			if (mAnchorList == null || mAnchorList.size() == 0) {
				activity.showTomorrowBackFragment();
			} else {

				if (activity.mCurrAnchorTracks == null || activity.mCurrAnchorTracks.size() == 0) {
					PlayListControl playListManager = PlayListControl
							.getPlayListManager();
					List<SoundInfo> soundList = playListManager.playlist;
					if (soundList == null || soundList.isEmpty())
						return;
					activity.mCurrAnchorTracks = ModelHelper.toTracks(soundList);
				}

				activity.bindData();
				// With the listener detached, the jump schedules no playback and logs no switch.
				activity.mAlbumPager.setOnPageChangeListener(null);
				activity.mAlbumPager.setCurrentItem(mCurrPosition, false);
				activity.mAnchorPager.setCurrentItem(mCurrPosition, false);
				activity.mAlbumPager
						.setOnPageChangeListener(activity.mViewPagerChangeListener);
				activity.buildTrackListView();

				activity.mListViewAdapter.setSelectedItem(activity.mPlayingSoundIndex);
				activity.mTrackListView
						.setSelection(activity.mPlayingSoundIndex);
				// mPlayingSoundIndex must be a valid index into mCurrAnchorTracks here.
				activity.refreshPlayingSoundCover(activity.mCurrAnchorTracks
						.get(activity.mPlayingSoundIndex));
				activity.registerPlayerListener();
			}
		}
	}
}
