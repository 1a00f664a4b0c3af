package com.ximalaya.ting.android.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * ScrollView whose child's top and bottom padding is room to pull into: at rest the view shows
 * the child from below its top padding, a drag past either end shows the padding, and on release
 * the view scrolls back; flings stop at the padding.
 */
public class OverScrollView extends ScrollView {

	View child;
	Scroller mScroller;
	private boolean mPlaced;

	public OverScrollView(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			child = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (child == null && getChildCount() > 0) {
			child = getChildAt(0);
		}
		if (child != null && !mPlaced) {
			mPlaced = true;
			post(new OverScrollRestorer(this));
		}
	}

	/** Lowest scroll that hides the bottom padding. */
	private int getMaxRestY() {
		return Math.max(child.getPaddingTop(), child.getHeight() - child.getPaddingBottom() - getHeight());
	}

	@Override
	public void fling(int velocityY) {
		if (child == null) {
			super.fling(velocityY);
			return;
		}
		mScroller.forceFinished(true);
		mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, child.getPaddingTop(), getMaxRestY());
		post(new OverScrollFlinger(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mScroller.forceFinished(true);
		}
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (child != null && mScroller.isFinished()
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			int y = getScrollY();
			int target = y < child.getPaddingTop() ? child.getPaddingTop() : Math.min(y, getMaxRestY());
			if (target != y) {
				mScroller.startScroll(0, y, 0, target - y, 300);
				post(new OverScrollFlinger(this));
			}
		}
		return handled;
	}
}
