/*
 * Receives the recommended anchor list from the activity's loading step and stores it in the
 * activity's static anchor state. It then selects the first anchor and starts its album. When no
 * data arrives, it hands off to a background task that restores the list from cache.
 */
package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mAnchorList;
import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrAnchor;
import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrPosition;

import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;

import java.util.List;

/**
 * 获取anchor列表时的回调
 */
class AnchorDataCallback implements LanRenRadioActivity.OnDataReceivedCallback {

	final LanRenRadioActivity activity;

	AnchorDataCallback(LanRenRadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReceived(Object data) {
		@SuppressWarnings("unchecked")
		List<RecommendAnchorModel> list = (List<RecommendAnchorModel>) data;
		handleAnchorList(list);
	}

	public void handleAnchorList(List<RecommendAnchorModel> list) {
		mAnchorList = list;
		// The list is taken to be non-empty here. The current anchor and position are reset
		// together so that later page changes compare against index 0.
		mCurrAnchor = mAnchorList.get(0);
		mCurrPosition = 0;

		// Views are bound from the new list before the player listener is registered and the first
		// anchor's album is played.
		activity.bindData();
		activity.registerPlayerListener();
		activity.playAnchorAlbum(mCurrAnchor);
	};

	@Override
	public void onNoDataReceived() {
		new RestoreAnchorListTask(this).myexec();
	}
}
