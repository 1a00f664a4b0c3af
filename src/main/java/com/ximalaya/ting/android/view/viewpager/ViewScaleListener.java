package com.ximalaya.ting.android.view.viewpager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Shrinks the page being removed by the animated value.
 */
class ViewScaleListener implements ValueAnimator.AnimatorUpdateListener {

	final ClipedViewPagerContainer container;
	final View view;

	ViewScaleListener(ClipedViewPagerContainer container, View view) {
		this.container = container;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float scale = (Float) animation.getAnimatedValue();
		ViewHelper.setScaleX(view, scale);
		ViewHelper.setScaleY(view, scale);
	}
}
