package com.ximalaya.ting.android.fragment.album;

import android.view.View;

import com.ximalaya.ting.android.view.bounceview.BounceHeadListView;

/**
 * When the floating copy of the header's button bar appears, gives it the strip of header
 * background it covers.
 */
class FloatViewVisibilityListener implements BounceHeadListView.OnCloneFloatVisibilityChangedCallback {
	final AlbumFragment fragment;

	FloatViewVisibilityListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void OnCloneFloatVisibilityChanged(View view, int visibility) {
		// The background strip is cut from the header, which needs a laid-out bar with a height.
		if (visibility == View.VISIBLE && fragment.isAdded() && view.getWidth() > 0 && view.getHeight() > 0) {
			fragment.buildFloatViewBackground();
		}
	}
}
