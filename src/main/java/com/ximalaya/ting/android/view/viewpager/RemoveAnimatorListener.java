package com.ximalaya.ting.android.view.viewpager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Ends the removal of the only page: the container may animate again and the caller is told.
 */
class RemoveAnimatorListener extends AnimatorListenerAdapter {

	final ClipedViewPagerContainer container;
	final AnimatorListenerAdapter listener;

	RemoveAnimatorListener(ClipedViewPagerContainer container, AnimatorListenerAdapter listener) {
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
