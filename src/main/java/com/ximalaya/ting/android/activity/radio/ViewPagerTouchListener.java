package com.ximalaya.ting.android.activity.radio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the pager area: while the track list is pulled down they only close it, and during
 * a removal they are dropped; otherwise a touch marks the next page change as the user's own.
 */
class ViewPagerTouchListener implements View.OnTouchListener {
    final LanRenRadioActivity activity;

    ViewPagerTouchListener(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.mIsInterceptTouchEvent) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.mPullDownWidget.closePullDownPanel();
            }
            return true;
        }
        if (activity.mIsPerforming) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.mPassiveSwitchAnchor = false;
        }
        return false;
    }
}
