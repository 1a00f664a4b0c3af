package com.ximalaya.ting.android.view.viewpager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Ends the removal of a page that had pages after it: the container may animate again and the caller is told.
 */
class NextRemoveAnimatorListener extends AnimatorListenerAdapter {

	final ClipedViewPagerContainer container;
	final AnimatorListenerAdapter listener;

	NextRemoveAnimatorListener(ClipedViewPagerContainer container, AnimatorListenerAdapter listener) {
		this.container = container;
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (listener != null) {
			listener.onAnimationStart(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		container.mIsAnimating = false;
		if (listener != null) {
			listener.onAnimationEnd(animation);
		}
	}
}
