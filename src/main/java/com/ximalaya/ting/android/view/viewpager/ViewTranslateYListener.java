package com.ximalaya.ting.android.view.viewpager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Moves the page being removed along Y by the animated value.
 */
class ViewTranslateYListener implements ValueAnimator.AnimatorUpdateListener {

	final ClipedViewPagerContainer container;
	final View view;

	ViewTranslateYListener(ClipedViewPagerContainer container, View view) {
		this.container = container;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ViewHelper.setTranslationY(view, (Float) animation.getAnimatedValue());
	}
}
