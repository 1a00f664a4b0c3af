package com.ximalaya.ting.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * ImageView that turns its image round its centre and shows another image when the turn ends,
 * e.g. the follow button's icon when the follow state changes.
 */
public class RotateAnimatorImageView extends ImageView {

	private ObjectAnimator mAnimator;

	public RotateAnimatorImageView(Context context) {
		super(context);
	}

	public RotateAnimatorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the image upright, stopping any turn. */
	public void setRotateImage(int resId) {
		if (mAnimator != null) {
			mAnimator.removeAllListeners();
			mAnimator.cancel();
			mAnimator = null;
		}
		ViewHelper.setRotation(this, 0);
		setImageResource(resId);
	}

	/**
	 * Shows fromResId, turns it by degrees, then shows toResId upright.
	 */
	public void animateTo(int fromResId, int toResId, float degrees) {
		setRotateImage(fromResId);
		mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, degrees);
		mAnimator.setDuration(500);
		mAnimator.addListener(new ShowImageListener(toResId));
		mAnimator.start();
	}

	/** Puts the image upright and shows the final image when the turn ends. */
	private class ShowImageListener extends AnimatorListenerAdapter {

		private final int resId;

		ShowImageListener(int resId) {
			this.resId = resId;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mAnimator = null;
			ViewHelper.setRotation(RotateAnimatorImageView.this, 0);
			setImageResource(resId);
		}
	}
}
