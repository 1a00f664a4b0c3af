/*
 * Animator update listener that writes each animated integer into the view's layout height and
 * reapplies the params, so the view's height follows the animation.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    HeightAnimatorUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must give Integer values, e.g. from ValueAnimator.ofInt; a float animator
        // would fail this cast.
        int height = (Integer) (animation.getAnimatedValue());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
