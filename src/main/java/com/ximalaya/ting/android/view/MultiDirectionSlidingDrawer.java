package com.ximalaya.ting.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.ximalaya.ting.android.R;

/**
 * Frame whose panel child slides in over the rest, from the top (the default) or from the
 * bottom, and leaves a margin of the frame uncovered. The panel is the child named by the
 * drawerContent attribute, else the last child; it travels its own height, or the up distance
 * when one is set. It opens and closes by call, or by dragging:
 * from the drawerHandle view, or anywhere while gesture control is always on, as long as the
 * touched content cannot scroll that way itself. A tap on the uncovered part closes it.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

	public static final int FROM_TOP = 0;
	public static final int FROM_BOTTOM = 1;

	public interface Callback {
		void onStartPullDown();

		void onCompletePullDown();

		void onCompletePullBack();
	}

	private final int mContentId;
	private final int mHandleId;
	private View mPanel;
	private View mHandle;
	private int mFrom = FROM_TOP;
	private int mMarginBottom;
	/** How far the panel travels; 0 for its own height. */
	private int mUpDistance;
	private boolean mAlwaysGesture;
	private boolean mDisallowIntercept;
	private Callback mCallback;

	/** 0 closed, 1 open */
	private float mOffset;
	private boolean mShowing;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private float mDownOffset;
	private boolean mDragging;
	private boolean mDownOutside;
	private boolean mDownOnHandle;

	public MultiDirectionSlidingDrawer(Context context) {
		this(context, null);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		int contentId = 0;
		int handleId = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
			contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_drawerContent, 0);
			handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_drawerHandle, 0);
			a.recycle();
		}
		mContentId = contentId;
		mHandleId = handleId;
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mContentId != 0) {
			mPanel = findViewById(mContentId);
		} else if (getChildCount() > 0) {
			mPanel = getChildAt(getChildCount() - 1);
		}
		if (mHandleId != 0) {
			mHandle = findViewById(mHandleId);
		}
		if (mPanel != null) {
			mPanel.setVisibility(INVISIBLE);
		}
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/** FROM_TOP or FROM_BOTTOM: the edge the panel comes in from. */
	public void setFrom(int from) {
		mFrom = from;
		requestLayout();
	}

	/** Pixels of the frame that the open panel leaves uncovered. */
	public void setPullDownViewMarginBottom(int margin) {
		mMarginBottom = margin;
		requestLayout();
	}

	/** How far the panel travels between closed and open; 0 (the default) for its height. */
	public void setUpDistance(int distance) {
		mUpDistance = distance;
		updatePanel();
	}

	/** With true a drag anywhere may open the panel, not only one from the handle. */
	public void setAlwaysGesureControl(boolean always) {
		mAlwaysGesture = always;
	}

	/** With true the drawer leaves every touch to its children. */
	public void disallowInterceptTouchEvent(boolean disallow) {
		mDisallowIntercept = disallow;
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void openPullDownPanel() {
		animateTo(1f);
	}

	public void closePullDownPanel() {
		animateTo(0f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mPanel != null && mPanel.getParent() == this) {
			int height = Math.max(0, getMeasuredHeight() - mMarginBottom);
			mPanel.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mPanel != null && mPanel.getParent() == this) {
			int height = mPanel.getMeasuredHeight();
			int panelTop = mFrom == FROM_BOTTOM ? getHeight() - height : 0;
			mPanel.layout(0, panelTop, getWidth(), panelTop + height);
		}
		updatePanel();
	}

	private void updatePanel() {
		if (mPanel == null) {
			return;
		}
		float hidden = (1 - mOffset) * getTravel();
		ViewHelper.setTranslationY(mPanel, mFrom == FROM_BOTTOM ? hidden : -hidden);
		mPanel.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
	}

	private int getTravel() {
		return mUpDistance > 0 ? mUpDistance : mPanel.getHeight();
	}

	private void animateTo(float target) {
		if (mPanel == null) {
			return;
		}
		if (mAnimator != null) {
			mAnimator.removeAllListeners();
			mAnimator.cancel();
		}
		if (target > 0 && mOffset == 0 && mCallback != null) {
			mCallback.onStartPullDown();
		}
		mAnimator = ValueAnimator.ofFloat(mOffset, target);
		mAnimator.setDuration((long) (300 * Math.max(0.2f, Math.abs(target - mOffset))));
		PanelAnimatorListener listener = new PanelAnimatorListener(target > 0);
		mAnimator.addUpdateListener(listener);
		mAnimator.addListener(listener);
		mAnimator.start();
	}

	/** Moves the panel with the animation and reports the end of an open or a close. */
	private class PanelAnimatorListener extends AnimatorListenerAdapter implements
			ValueAnimator.AnimatorUpdateListener {

		private final boolean opening;

		PanelAnimatorListener(boolean opening) {
			this.opening = opening;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			mOffset = (Float) animation.getAnimatedValue();
			updatePanel();
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mAnimator = null;
			mOffset = opening ? 1f : 0f;
			updatePanel();
			mShowing = opening;
			if (mCallback != null) {
				if (opening) {
					mCallback.onCompletePullDown();
				} else {
					mCallback.onCompletePullBack();
				}
			}
		}
	}

	/** +1 when a downward finger move opens the panel, -1 when an upward one does. */
	private int openDirection() {
		return mFrom == FROM_BOTTOM ? -1 : 1;
	}

	private boolean isInside(View v, float x, float y) {
		float top = v.getTop() + ViewHelper.getTranslationY(v);
		return x >= v.getLeft() && x < v.getRight() && y >= top && y < top + v.getHeight();
	}

	private boolean isOnHandle(float x, float y) {
		if (mHandle == null || mHandle.getVisibility() != VISIBLE) {
			return false;
		}
		int[] frame = new int[2];
		int[] handle = new int[2];
		getLocationOnScreen(frame);
		mHandle.getLocationOnScreen(handle);
		float hx = frame[0] + x - handle[0];
		float hy = frame[1] + y - handle[1];
		return hx >= 0 && hy >= 0 && hx < mHandle.getWidth() && hy < mHandle.getHeight();
	}

	/** Whether a view under the point can scroll vertically in the direction itself. */
	private boolean canScroll(View v, float x, float y, int direction) {
		if (v != this && ViewCompat.canScrollVertically(v, direction)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != VISIBLE) {
					continue;
				}
				float cx = x + group.getScrollX() - child.getLeft() - ViewHelper.getTranslationX(child);
				float cy = y + group.getScrollY() - child.getTop() - ViewHelper.getTranslationY(child);
				if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
						&& canScroll(child, cx, cy, direction)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mDisallowIntercept || mPanel == null || mAnimator != null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mDragging = false;
			mDownOnHandle = isOnHandle(mDownX, mDownY);
			mDownOutside = mShowing && !isInside(mPanel, mDownX, mDownY);
			return mDownOutside;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
				break;
			}
			int open = openDirection();
			if (!mShowing && dy * open > 0 && (mAlwaysGesture || mDownOnHandle)
					&& !canScroll(this, mDownX, mDownY, -open)) {
				startDrag(ev);
			} else if (mShowing && dy * open < 0 && !canScroll(this, mDownX, mDownY, open)) {
				startDrag(ev);
			}
			break;
		}
		return mDragging;
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mDownY = ev.getY();
		mDownOffset = mOffset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDisallowIntercept || mPanel == null) {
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
			mDownOffset = mOffset;
			mDownOnHandle = isOnHandle(mDownX, mDownY);
			return mShowing || mAlwaysGesture || mDownOnHandle;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mDragging && Math.abs(dy) > mTouchSlop && (mShowing || mAlwaysGesture || mDownOnHandle)) {
				startDrag(ev);
				dy = 0;
			}
			if (mDragging && getTravel() > 0) {
				if (mOffset == 0 && dy * openDirection() > 0 && mCallback != null) {
					mCallback.onStartPullDown();
				}
				mOffset = Math.max(0f, Math.min(1f, mDownOffset + dy * openDirection() / getTravel()));
				updatePanel();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity() * openDirection();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mDragging) {
				mDragging = false;
				boolean open = velocity > mMinFlingVelocity
						|| (velocity > -mMinFlingVelocity && mOffset > 0.5f);
				animateTo(open ? 1f : 0f);
			} else if (mDownOutside) {
				closePullDownPanel();
			}
			mDownOutside = false;
			break;
		}
		return true;
	}
}
