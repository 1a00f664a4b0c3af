/*
 * Animator listener that sets the captured view to GONE, so it no longer takes layout space, when
 * the animation ends; the other callbacks keep the adapter's empty defaults.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class HideViewAnimatorListener extends AnimatorListenerAdapter {
    final View view;

    HideViewAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
