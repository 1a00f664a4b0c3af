package com.ximalaya.ting.android.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows its adapter's values around the selected one, scrolls and flings with
 * the finger, settles on a whole item and tells its listeners when the current item changes.
 */
public class WheelView extends View {

	/** 可见的条目数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	/** 滚动位置, 以像素计, 0 为第一项居中 */
	private float mScrollY;
	private int mItemHeight;

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	private boolean mSettling;
	private final int mMinFlingVelocity;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics()));
		mItemHeight = (int) (mTextPaint.getTextSize() * 2);
		mLinePaint.setColor(Color.parseColor("#f86442"));
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		mScrollY = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		mScroller.forceFinished(true);
		mScrollY = index * mItemHeight;
		updateCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void updateCurrentItem(int index) {
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getMaxScroll() {
		return mAdapter == null ? 0 : Math.max(0, (mAdapter.getItemsCount() - 1) * mItemHeight);
	}

	private void scrollToPosition(float y) {
		mScrollY = Math.max(0, Math.min(y, getMaxScroll()));
		updateCurrentItem(Math.round(mScrollY / mItemHeight));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) mTextPaint.measureText("00:00") * 2 + getPaddingLeft() + getPaddingRight();
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
		if (mAdapter == null) {
			return;
		}
		int first = (int) (mScrollY / mItemHeight) - VISIBLE_ITEMS / 2 - 1;
		int last = first + VISIBLE_ITEMS + 2;
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		for (int i = Math.max(0, first); i <= last && i < mAdapter.getItemsCount(); i++) {
			String text = mAdapter.getItem(i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * mItemHeight - mScrollY;
			// Items fade towards the top and bottom edges.
			float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * (VISIBLE_ITEMS / 2f + 0.5f)));
			mTextPaint.setColor(i == mCurrentItem ? Color.BLACK : Color.DKGRAY);
			mTextPaint.setAlpha((int) (255 * (1f - distance * 0.8f)));
			canvas.drawText(text, centerX, y - textOffset, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = y;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollToPosition(mScrollY - (y - mLastY));
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > mMinFlingVelocity) {
				mSettling = false;
				mScroller.fling(0, (int) mScrollY, 0, -velocity, 0, 0, 0, getMaxScroll());
				invalidate();
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	/** Scrolls the nearest item to the centre. */
	private void settle() {
		int target = Math.round(mScrollY / mItemHeight) * mItemHeight;
		mSettling = true;
		mScroller.startScroll(0, (int) mScrollY, 0, target - (int) mScrollY, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToPosition(mScroller.getCurrY());
			if (mScroller.isFinished() && !mSettling) {
				settle();
			}
			postInvalidate();
		} else if (!mSettling && mScrollY % mItemHeight != 0 && mVelocityTracker == null) {
			settle();
		}
	}
}
