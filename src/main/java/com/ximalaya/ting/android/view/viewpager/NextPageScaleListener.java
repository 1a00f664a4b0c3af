package com.ximalaya.ting.android.view.viewpager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Grows the page following the removed one back to full size; it may have no view.
 */
class NextPageScaleListener implements ValueAnimator.AnimatorUpdateListener {

	final ClipedViewPagerContainer container;
	final View view;

	NextPageScaleListener(ClipedViewPagerContainer container, View view) {
		this.container = container;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (view != null) {
			float scale = (Float) animation.getAnimatedValue();
			ViewHelper.setScaleX(view, scale);
			ViewHelper.setScaleY(view, scale);
		}
	}
}
