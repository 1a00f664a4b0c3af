package com.ximalaya.ting.android.view.viewpager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Slides the pages after the removed one, up to maxIndex, left into its place.
 */
class NextPageShiftListener implements ValueAnimator.AnimatorUpdateListener {

	final ClipedViewPagerContainer container;
	final int pageIndex;
	final int maxIndex;
	final JazzyViewPager viewPager;

	NextPageShiftListener(ClipedViewPagerContainer container, int pageIndex, int maxIndex,
			JazzyViewPager viewPager) {
		this.container = container;
		this.pageIndex = pageIndex;
		this.maxIndex = maxIndex;
		this.viewPager = viewPager;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int offset = (Integer) animation.getAnimatedValue();
		for (int i = pageIndex + 1; i <= maxIndex; i++) {
			View page = viewPager.findViewFromObject(i);
			if (page != null) {
				ViewHelper.setTranslationX(page, offset);
			}
		}
	}
}
