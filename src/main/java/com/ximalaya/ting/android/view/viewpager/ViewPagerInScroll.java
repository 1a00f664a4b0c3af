package com.ximalaya.ting.android.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewPager placed inside a scrolling parent (a list header, an outer pager): while a finger is
 * on it, the given parent is asked not to take the touch, so horizontal swipes page this pager.
 */
public class ViewPagerInScroll extends ViewPager {

	private ViewGroup mDisallowInterceptView;

	public ViewPagerInScroll(Context context) {
		super(context);
	}

	public ViewPagerInScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisallowInterceptTouchEventView(ViewGroup view) {
		mDisallowInterceptView = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDisallowInterceptView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				mDisallowInterceptView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDisallowInterceptView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
