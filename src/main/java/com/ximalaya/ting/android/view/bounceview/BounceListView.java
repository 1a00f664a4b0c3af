/*
 * List view that adds a scroll-offset bounce by forwarding touches and overscroll to a
 * BounceViewHelper, and that takes a touch stream away from its children only for a drag that is
 * at least as vertical as it is horizontal.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ximalaya.ting.android.view.listview.FixedListView;

public class BounceListView extends FixedListView {

	private BounceViewHelper bounceViewHelper;

	private GestureDetector mGestureDetector;

	// 构造方法
	public BounceListView(Context context) {
		super(context);
		initBounceListView(context);
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBounceListView(context);
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBounceListView(context);
	}

	// 初始化
	private void initBounceListView(Context context) {
	    bounceViewHelper = new BounceViewHelper(context, this, BounceViewHelper.VERTICAL);
	    mGestureDetector = new GestureDetector(this.getContext(), new VerticalScrollGestureListener());
	}
	
	@Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both calls run on every event, so the detector always sees the full gesture even when
		// the parent's answer alone would settle the result. On a move the detector returns the
		// listener's verdict; a step with distanceX 12 and distanceY 5 gives false, so the child
		// keeps the event.
		boolean superIntercepts = super.onInterceptTouchEvent(ev); 
		boolean isVerticalScroll = mGestureDetector.onTouchEvent(ev);
		return superIntercepts && isVerticalScroll;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		bounceViewHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	// 触摸回弹效果
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		bounceViewHelper.onTouchEvent(ev); 
		return super.onTouchEvent(ev);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		bounceViewHelper.dispatchTouchEvent(ev); 
		return super.dispatchTouchEvent(ev);
	}

    class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }

    }
	
}
