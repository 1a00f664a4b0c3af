package com.ximalaya.ting.android.view.viewpager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Fades in the page following the removed one; it may have no view.
 */
class NextPageFadeListener implements ValueAnimator.AnimatorUpdateListener {

	final ClipedViewPagerContainer container;
	final View view;

	NextPageFadeListener(ClipedViewPagerContainer container, View view) {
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
