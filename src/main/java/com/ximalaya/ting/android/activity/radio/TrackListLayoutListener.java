/*
 * One-shot listener that waits for the track list's layout, unregisters itself and gives the
 * list's measured height to the pull-down widget as its up distance.
 */
package com.ximalaya.ting.android.activity.radio;

import android.view.ViewTreeObserver;

class TrackListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LanRenRadioActivity activity;

	TrackListLayoutListener(LanRenRadioActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Unregistering first keeps later layouts from resetting the distance.
		activity.mTrackListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.mPullDownWidget.setUpDistance(activity.mTrackListView.getHeight());
	}
}
