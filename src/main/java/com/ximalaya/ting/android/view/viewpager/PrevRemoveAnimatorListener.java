package com.ximalaya.ting.android.view.viewpager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Ends the removal of the last page: the container may animate again and the caller is told.
 */
class PrevRemoveAnimatorListener extends AnimatorListenerAdapter {

	final ClipedViewPagerContainer container;
	final AnimatorListenerAdapter listener;

	PrevRemoveAnimatorListener(ClipedViewPagerContainer container, AnimatorListenerAdapter listener) {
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
