/*
 * Lays out a hidden panel above the main content and lets a vertical finger drag pull it down or
 * push it back up. init stacks two FrameLayouts vertically, the drawer container on top and the
 * main container below. addDrawerView fills the first and every addView overload fills the second.
 * onMeasure sets the drawer height, and the first onLayout scrolls the view down by that height so
 * only the main container shows. The touch methods then move scrollY between that height and zero
 * through a Scroller that computeScroll plays back frame by frame; dragging is off until
 * setEnablePull(true).
 */
package com.ximalaya.ting.android.library.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class TopDrawerView extends LinearLayout {

	/**
	 * <p>
	 * 执行的动画的时间
	 * </p>
	 */
	private int mScrollDuration = 300;

	/**
	 * <p>
	 * 拉抽屉时候的数据记录值
	 * 
	 * @see #onTouchEvent(MotionEvent) 中有使用，主要使用在MotionEvent.ACTION_MOVE
	 */
	private float mLastX;
	private float mLastY;
	/**
	 * Finger travel summed over the current drag, in pixels. It is positive while pulling a hidden
	 * drawer down and negative while pushing an open one up; onTouchEvent keeps it within one
	 * drawer height and zeroes it on DOWN and on UP or CANCEL.
	 */
	private float mScrollOffset;
	private float mMinSlop;
	private Scroller mScroller;

	/**
	 * <p>
	 * 抽屉的需要滑动的偏移距离，默认值为布局的值。
	 * 
	 * @see #onLayout(boolean, int, int, int, int) 中使用
	 */
	private int mDrawerHeight;

	/**
	 * <p>
	 * 第一次执行的时候隐藏抽屉
	 * 
	 * @see #onLayout(boolean, int, int, int, int) 中使用
	 */
	private boolean mFirst = true;

	/**
	 * True when the drawer is shown (scrollY at zero), false when it is hidden above the top edge
	 * (scrollY equal to mDrawerHeight); it decides which drag direction is accepted.
	 */
	private boolean mDrawerDown = false;
	private Context mContext;
	private FrameLayout mTopContainer;
	private LinearLayout.LayoutParams mTopContainerLp;
	private FrameLayout mMainContainer;
	private LinearLayout.LayoutParams mMainContainerLp;
	/**
	 * While false, interception and touch handling fall through to LinearLayout, so only
	 * setDrawerDown moves the drawer.
	 */
	private boolean mEnablePull = false;

	/**
	 * Set once a move heads against the drawer's state; returning it from onInterceptTouchEvent
	 * takes the rest of the gesture from the children.
	 */
	private boolean mBeginDrag = false;

	public TopDrawerView(Context context) {
		this(context, null);
	}

	public TopDrawerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
		parseAttrs(context, attrs, defStyleAttr);
		init();
	}

	private void parseAttrs(Context context, AttributeSet attrs,
			int defStyleAttr) {
		mContext = context;
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mMinSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		mScroller = new Scroller(mContext);
		mTopContainer = new FrameLayout(mContext);
		mTopContainerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mMainContainer = new FrameLayout(mContext);
		mMainContainerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// addViewInLayout is needed because the addView overrides below route children into
		// mMainContainer, which would put the top container inside the main one.
		addViewInLayout(mTopContainer, 0, mTopContainerLp);
		addViewInLayout(mMainContainer, 1, mMainContainerLp);
	}

	@Override
	public void computeScroll() {
		// While the Scroller still runs, jump to its current position and ask for another frame,
		// so each startScroll plays out over its duration.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mEnablePull) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mLastX = ev.getX();
				mLastY = ev.getY();
				mBeginDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mLastX;
				float dy = ev.getY() - mLastY;
				if (Math.abs(dy) > Math.abs(dx)) {
					// Example with mDrawerHeight 240 and the drawer hidden: a mostly vertical move
					// of 30 from the DOWN point is taken over, while -30 or 260 is left to the
					// children.
					if (mDrawerDown && dy < 0 && dy > -mDrawerHeight
							|| (!mDrawerDown && dy > 0 && dy < mDrawerHeight)) {
						// 抽屉方向与手指移动方向相反
						mBeginDrag = true;
					}
				}
				break;
			}
			return mBeginDrag;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnablePull) {
			return super.onTouchEvent(ev);
		} else {
			// Clearing mFirst stops a later layout pass from hiding the drawer again.
			mFirst = false;
			// Aborting lands the Scroller on its final position, which the startScroll calls below
			// use as their start.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			float x = ev.getX();
			float y = ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				mScrollOffset = 0;
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = x - mLastX;
				float dy = y - mLastY;
				boolean isOk = true;
				if (Math.abs(dx) < Math.abs(dy)) {
					if (mDrawerDown) {
						// 抽屉展开时只允许向上拉，且不超出抽屉高度
						if (dy > 0 || mScrollOffset + dy < -mDrawerHeight) {
							isOk = false;
						}
					} else {
						// Hidden drawer: only downward moves count, and the sum may not pass the
						// drawer height. With height 240 and offset 200, a move of 50 is rejected
						// while 40 is taken.
						if (dy < 0 || mScrollOffset + dy > mDrawerHeight) {
							isOk = false;
						}
					}

					if (isOk) {
						mScrollOffset += dy;
						// Starting from the final position chains each small move onto the
						// previous target. The sign is flipped because a finger moving down must
						// lower scrollY to bring the drawer into view.
						mScroller.startScroll(mScroller.getFinalX(),
								mScroller.getFinalY(), 0, (int) (-dy),
								mScrollDuration);
						invalidate();
					}
				}
				// The last point advances even after a rejected step, so that step is dropped
				// rather than carried into the next move.
				mLastX = x;
				mLastY = y;
				Log.e("", "scrollY " + getScrollY() + ", " + mDrawerHeight);
				return isOk;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int scrollerDy = 0;
				scrollerDy = (int) Math.abs(mScrollOffset);
				// Release settles by a one-third rule. With height 240, a pull of 120 from hidden
				// passes 80, so scrollerDy becomes -120 and the drawer opens fully; a pull of 50
				// gives +50 and it slides back.
				if (mScrollOffset > 0) {
					if (scrollerDy >= mDrawerHeight / 3) {
						scrollerDy = -(mDrawerHeight - scrollerDy);
						mDrawerDown = true;
					}
				} else {
					// Zero or negative offsets land here. An open drawer pushed up by 60 (under
					// 80) returns with -60, a push of 100 closes it with +140, and a release
					// without movement gives 0.
					if (scrollerDy < mDrawerHeight / 3) {
						scrollerDy = -scrollerDy;
					} else {
						scrollerDy = mDrawerHeight - scrollerDy;
						mDrawerDown = false;
					}
				}
				mScroller.startScroll(mScroller.getFinalX(),
						mScroller.getFinalY(), 0, scrollerDy, mScrollDuration);
				invalidate();
				mScrollOffset = 0;
				return scrollerDy == 0 ? false : true;
			}
			return super.onTouchEvent(ev);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int m1 = MeasureSpec.getMode(widthMeasureSpec);
		int m2 = MeasureSpec.getMode(heightMeasureSpec);
		int w = measuredWidth - getPaddingLeft() - getPaddingRight();
		int h = measuredHeight - getPaddingTop() - getPaddingBottom();
		// A zero or too large drawer height starts from the inner height. The drawer container's
		// measured height then replaces it, e.g. 1000 available and content of 240 gives 240.
		if (mDrawerHeight == 0 || mDrawerHeight > h) {
			mDrawerHeight = h;
		}
		mTopContainer.measure(MeasureSpec.makeMeasureSpec(w, m1),
				MeasureSpec.makeMeasureSpec(mDrawerHeight,
						MeasureSpec.AT_MOST));
		mDrawerHeight = mTopContainer.getMeasuredHeight();
		// The main container gets the full inner height, so scrolling by mDrawerHeight shows
		// exactly the main container.
		mMainContainer
				.measure(MeasureSpec.makeMeasureSpec(w, m1),
						MeasureSpec.makeMeasureSpec(h, m2));
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mFirst) {
			// Zero duration makes the initial hide instant; computeScroll applies it on the next
			// redraw.
			mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(),
					0, mDrawerHeight, 0);
			invalidate();
			mFirst = false;
		}
	}

	public void addDrawerView(View extraView) {
		mTopContainer.addView(extraView);
	}

	public void addDrawerView(View extraView,
			ViewGroup.LayoutParams lp) {
		mTopContainer.addView(extraView, lp);
	}

	public void removeDrawerView(View extraView) {
		mTopContainer.removeView(extraView);
	}

	@Override
	public void addView(View child) {
		// Every addView overload, including the one inflation from XML uses, places children in
		// the main container instead of this view.
		mMainContainer.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		mMainContainer.addView(child, index);
	}

	@Override
	public void addView(View child, int width, int height) {
		mMainContainer.addView(child, width, height);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		mMainContainer.addView(child, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		mMainContainer.addView(child, index, params);
	}

	// /////////////////////////////////////////////////////////////////////
	// ///////////////////////////// EXTRA METHOD ///////////////////////////////
	// ////////////////////////////////////////////////////////////////////

	public void setEnablePull(boolean enable) {
		mEnablePull = enable;
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	public void setDrawerDown(boolean drawerDown) {
		// A scroll starts only on a change of state: -mDrawerHeight lowers scrollY to open,
		// +mDrawerHeight raises it to close. The current Y equals the final Y once the animation
		// is stopped or done.
		if (mDrawerDown != drawerDown) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mScroller.startScroll(mScroller.getFinalX(), mScroller.getCurrY(),
					0, drawerDown ? -mDrawerHeight : mDrawerHeight,
					mScrollDuration);
			postInvalidate();
			mDrawerDown = drawerDown;
		}
	}

	public boolean isDrawerDown() {
		return mDrawerDown;
	}

	/**
	 * <p>
	 * 监听器
	 * </p>
	 */
	public interface PullListener {
		public void onPullDown(float dy);

		public void onPullUp(float dy);

		public void onPulling(boolean draw, float dy);

		public void onPullEnd(boolean draw);
	}

}
