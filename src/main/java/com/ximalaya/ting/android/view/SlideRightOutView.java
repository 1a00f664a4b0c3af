package com.ximalaya.ting.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Page root that the user can drag off to the right to leave the page. Past a third of the
 * width, or with a quick flick, the page slides out and the finish listener is asked to close
 * it; without a listener, or when it returns false, the activity is finished. Otherwise the page
 * slides back.
 */
public class SlideRightOutView extends FrameLayout {

	public interface OnFinishListener {
		/** @return true when the page was closed by the listener */
		boolean onFinish();
	}

	private boolean mSlide = true;
	private OnFinishListener mOnFinishListener;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;
	private boolean mFinishing;

	public SlideRightOutView(Context context) {
		this(context, null);
	}

	public SlideRightOutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
	}

	/** Turns the drag-to-leave gesture on or off. */
	public void setSlide(boolean slide) {
		mSlide = slide;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mOnFinishListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlide || mFinishing) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = Math.abs(ev.getY() - mDownY);
			// Only a mostly horizontal drag to the right takes the touch from the children.
			if (dx > mTouchSlop && dx > dy * 2) {
				mDragging = true;
				mDownX = ev.getX();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlide || mFinishing) {
			return super.onTouchEvent(ev);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (!mDragging && dx > mTouchSlop) {
				mDragging = true;
				mDownX = ev.getX();
				dx = 0;
			}
			if (mDragging) {
				scrollTo(-(int) Math.max(0, dx), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mDragging) {
				mDragging = false;
				if (-getScrollX() > getWidth() / 3 || velocity > mMinFlingVelocity) {
					mFinishing = true;
					mScroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0, 250);
				} else {
					mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
			if (mScroller.isFinished() && mFinishing) {
				finishPage();
			}
		}
	}

	private void finishPage() {
		mFinishing = false;
		if (mOnFinishListener != null && mOnFinishListener.onFinish()) {
			scrollTo(0, 0);
			return;
		}
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}
}
