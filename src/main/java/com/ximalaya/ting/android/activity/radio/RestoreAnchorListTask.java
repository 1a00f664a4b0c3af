/*
 * Fallback for when no anchor list was received. The cache read runs in the background. Back on
 * the main thread, an empty result calls showTomorrowBackFragment; otherwise the current anchor is
 * restored, views are bound, both pagers jump to the restored position and playback resumes.
 */
package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mAnchorList;
import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrAnchor;
import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrPosition;

import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * 当未获取到anchor列表时,从cache中恢复anchor列表、当前anchor及其查看位置，重新加载，继续播放。
 */
class RestoreAnchorListTask extends MyAsyncTask<Void, Void, Void> {

	final AnchorDataCallback callback;

	RestoreAnchorListTask(AnchorDataCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		callback.activity.restoreAnchorListFromCache();
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		// UI work is skipped if the activity is closing by the time the cache read finishes.
		if(!callback.activity.isFinishing()){
			if (mAnchorList == null || mAnchorList.size() == 0) {
				callback.activity.showTomorrowBackFragment();
			} else {
				// 从cache中查找当前anchor(上次播放到退出程序时的anchor)
				callback.activity.restoreAnchorInfo();
				callback.activity.bindData();

				// The page listener is detached during the jump so that onPageSelected neither
				// logs a switch nor schedules a second playback; playAnchorAlbum below starts
				// playback directly.
				callback.activity.mAlbumPager.setOnPageChangeListener(null);
				callback.activity.mAlbumPager.setCurrentItem(mCurrPosition, false);
				callback.activity.mAnchorPager.setCurrentItem(mCurrPosition, false);
				callback.activity.mAlbumPager.setOnPageChangeListener(callback.activity.mViewPagerChangeListener);
				callback.activity.registerPlayerListener();
				callback.activity.playAnchorAlbum(mCurrAnchor);
			}
		}

	}
}
