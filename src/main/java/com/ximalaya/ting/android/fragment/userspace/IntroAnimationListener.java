/*
 * Switches between the other-space fragment's two intro views around an animation. At the start
 * the animated text is shown. At the end isHeadImgShowing is flipped, the visibilities are set to
 * match, and isAniamtionFinished becomes true.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class IntroAnimationListener implements Animator.AnimatorListener {

	final OtherSpaceFragment fragment;
	IntroAnimationListener(OtherSpaceFragment aThis) {
		fragment = aThis;
	}

	/**
	 * The same swap runs no matter which view was showing before, so the animated text is visible
	 * for the whole run.
	 */
	public void onAnimationStart(Animator animation) {
		fragment.introAnimTxt.setVisibility(View.VISIBLE);
		fragment.introTxt.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animator animation) {
	}

	public void onAnimationEnd(Animator animation) {
		if (fragment.isHeadImgShowing) {//当前展示头像，将头像隐藏
			fragment.isHeadImgShowing = false;
			fragment.introAnimTxt.setVisibility(View.VISIBLE);
			fragment.introTxt.setVisibility(View.INVISIBLE);
		} else {//当前展示文字介绍，将文字简介隐藏
			fragment.isHeadImgShowing = true;
			fragment.introTxt.setVisibility(View.VISIBLE);
			fragment.introAnimTxt.setVisibility(View.INVISIBLE);
		}
		// Set after the visibilities have been updated, so a check of this flag sees the finished
		// layout.
		fragment.isAniamtionFinished = true;
	}

	public void onAnimationCancel(Animator animation) {

	}

}
