package com.ximalaya.ting.android.library.view.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A DragSortController (installed by the
 * constructor) starts a drag from a row; the row is lifted as a floating picture that follows
 * the finger, the list scrolls by itself near its top and bottom edges, and on release the
 * DropListener is told the row's old and new positions so the adapter can move it. With remove
 * enabled a sideways fling removes the row through the RemoveListener instead.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public interface DragScrollProfile {
		/**
		 * @param w how deep the floating row is in the scroll region, 0 to 1
		 * @param t time since the scrolling began, in ms
		 * @return scroll speed in pixels per ms
		 */
		float getSpeed(float w, long t);
	}

	/** Fastest auto-scroll, in pixels per ms. */
	float mMaxScrollSpeed = 0.5f;
	private DragScrollProfile mScrollProfile = new DragSpeedProfile(this);
	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragSortController mController;

	private boolean mDragging;
	private int mSrcPos;
	private View mSrcView;
	private Bitmap mFloatBitmap;
	private final Paint mFloatPaint = new Paint();
	private int mFloatX;
	private int mFloatY;
	/** finger y minus the floating row's top */
	private int mTouchOffsetY;
	private int mLastY;
	private long mScrollStart;
	private boolean mScrolling;
	private final Runnable mScroller = new AutoScroller();

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFloatPaint.setAlpha(200);
		mController = new DragSortController(this);
		setOnTouchListener(mController);
	}

	public DragSortController getController() {
		return mController;
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * Lifts the row at position (an adapter position) for dragging.
	 *
	 * @param touchY the finger's y in list coordinates
	 */
	public boolean startDrag(int position, int touchY) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (mDragging || row == null) {
			return false;
		}
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mSrcPos = position;
		mSrcView = row;
		row.setVisibility(INVISIBLE);
		mTouchOffsetY = touchY - row.getTop();
		mFloatX = 0;
		mFloatY = row.getTop();
		mLastY = touchY;
		mDragging = true;
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		return true;
	}

	/** Moves the floating row to the finger; x is its sideways shift. */
	void moveFloatView(int x, int y) {
		mFloatX = x;
		mLastY = y;
		mFloatY = Math.max(-mFloatBitmap.getHeight() / 2, Math.min(getHeight() - mFloatBitmap.getHeight() / 2, y - mTouchOffsetY));
		if (!mScrolling && scrollDepth() != 0) {
			mScrolling = true;
			mScrollStart = SystemClock.uptimeMillis();
			post(mScroller);
		}
		invalidate();
	}

	/** Signed depth (-1 to 1) of the finger in the top or bottom sixth of the list, else 0. */
	private float scrollDepth() {
		float region = getHeight() / 6f;
		if (mLastY < region) {
			return -(region - mLastY) / region;
		} else if (mLastY > getHeight() - region) {
			return (mLastY - (getHeight() - region)) / region;
		}
		return 0;
	}

	/** The adapter position under the floating row's centre. */
	private int getTargetPosition() {
		int centre = mFloatY + mFloatBitmap.getHeight() / 2;
		int pos = pointToPosition(getWidth() / 2, centre);
		if (pos == INVALID_POSITION) {
			pos = centre < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		return Math.max(first, Math.min(pos, last));
	}

	public boolean stopDrag(boolean remove) {
		return stopDragWithVelocity(remove, 0);
	}

	/**
	 * Ends the drag: the row is removed (remove true) or dropped where it floats.
	 *
	 * @param velocityX the fling speed that ended the drag, 0 for none
	 */
	public boolean stopDragWithVelocity(boolean remove, float velocityX) {
		if (!mDragging) {
			return false;
		}
		int target = getTargetPosition();
		mDragging = false;
		mScrolling = false;
		removeCallbacks(mScroller);
		if (mSrcView != null) {
			mSrcView.setVisibility(VISIBLE);
			mSrcView = null;
		}
		mFloatBitmap.recycle();
		mFloatBitmap = null;
		int headers = getHeaderViewsCount();
		if (remove) {
			if (mRemoveListener != null) {
				mRemoveListener.remove(mSrcPos - headers);
			}
		} else if (mDropListener != null && target != mSrcPos) {
			mDropListener.drop(mSrcPos - headers, target - headers);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragging || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveFloatView(mController.mRemoveEnabled ? mController.mPositionX : 0, (int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false);
			break;
		}
		return true;
	}

	/** Keeps only the row now showing the dragged position hidden, as rows are recycled. */
	private void updateSrcView() {
		View row = getChildAt(mSrcPos - getFirstVisiblePosition());
		if (row == mSrcView) {
			return;
		}
		if (mSrcView != null) {
			mSrcView.setVisibility(VISIBLE);
		}
		mSrcView = row;
		if (row != null) {
			row.setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mDragging) {
			updateSrcView();
		}
		super.dispatchDraw(canvas);
		if (mDragging && mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, mFloatX, mFloatY, mFloatPaint);
		}
	}

	/** Scrolls the list while the floating row stays near an edge. */
	private class AutoScroller implements Runnable {

		private long mLastTime;

		@Override
		public void run() {
			float depth = scrollDepth();
			if (!mDragging || depth == 0) {
				mScrolling = false;
				mLastTime = 0;
				return;
			}
			long now = SystemClock.uptimeMillis();
			long dt = mLastTime == 0 || mLastTime < mScrollStart ? 16 : now - mLastTime;
			mLastTime = now;
			float speed = mScrollProfile.getSpeed(Math.abs(depth), now - mScrollStart);
			int dy = (int) Math.signum(depth) * Math.max(1, (int) (speed * dt));
			smoothScrollBy(dy, 0);
			invalidate();
			postDelayed(this, 16);
		}
	}
}
