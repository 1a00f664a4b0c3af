package com.ximalaya.ting.android.fragment.play;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Before the cover is first drawn it is made a square as large as its section allows (at most
 * the screen width less the side margins).
 */
class CoverPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final PlayerFragment fragment;
	final int width;
	final View coverContainer;

	CoverPreDrawListener(PlayerFragment fragment, int width, View coverContainer) {
		this.fragment = fragment;
		this.width = width;
		this.coverContainer = coverContainer;
	}

	@Override
	public boolean onPreDraw() {
		int height = coverContainer.getHeight();
		if (height <= 0) {
			return true;
		}
		fragment.mSoundCover.getViewTreeObserver().removeOnPreDrawListener(this);
		int margin = coverContainer.getPaddingLeft() + coverContainer.getPaddingRight();
		int side = Math.min(width - margin, height - coverContainer.getPaddingTop() - coverContainer.getPaddingBottom());
		if (side <= 0) {
			return true;
		}
		ViewGroup.LayoutParams params = fragment.mSoundCover.getLayoutParams();
		if (params.width == side && params.height == side) {
			return true;
		}
		params.width = side;
		params.height = side;
		fragment.mSoundCover.setLayoutParams(params);
		// Drawn at the new size in the next pass.
		return false;
	}
}
