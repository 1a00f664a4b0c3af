/*
 * A ViewPager that catches IllegalArgumentException thrown by the standard intercept check, prints
 * it, and reports that it did not intercept.
 */
package com.ximalaya.ting.android.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean res = false;
        try {
            // When the call throws, res stays false, so the event keeps flowing to child views
            // instead of being taken by the pager.
            res = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return res;
    }

}
