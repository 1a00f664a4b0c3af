package com.ximalaya.ting.android.view.viewpager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Fades in the page preceding the removed one; it may have no view.
 */
class PrevPageFadeListener implements ValueAnimator.AnimatorUpdateListener {

	final ClipedViewPagerContainer container;
	final View view;

	PrevPageFadeListener(ClipedViewPagerContainer container, View view) {
		this.container = container;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (view != null) {
			ViewHelper.setAlpha(view, (Float) animation.getAnimatedValue());
		}
	}
}
