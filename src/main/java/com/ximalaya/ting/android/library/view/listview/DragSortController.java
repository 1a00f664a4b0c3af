package com.ximalaya.ting.android.library.view.listview;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Starts drags on a DragSortListView: a press on a row's drag handle (the whole row when no
 * handle id is set) followed by a vertical move lifts the row. While a drag runs it tracks the
 * sideways shift; with remove enabled a quick sideways fling removes the row.
 */
public class DragSortController extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {

	final DragSortListView mDslv;
	/** Sideways speed, in pixels per second, that counts as a remove fling. */
	float mFlingSpeed = 500f;
	boolean mRemoveEnabled;
	/** Set while a drag may still end in a remove fling. */
	boolean mIsRemoving;
	/** Sideways shift of the floating row from where the drag began. */
	int mPositionX;

	private int mDragHandleId;
	private final GestureDetector mDetector;
	private final GestureDetector mFlingRemoveDetector;
	private final int mTouchSlop;
	private int mHitPos = -1;
	private int mDownX;
	private int mDownY;

	public DragSortController(DragSortListView dslv) {
		mDslv = dslv;
		mDetector = new GestureDetector(dslv.getContext(), this);
		mFlingRemoveDetector = new GestureDetector(dslv.getContext(), new DragSortFlingListener(this));
		mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
	}

	/** Id of the view inside each row that must be pressed to drag it; 0 for the whole row. */
	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		if (mRemoveEnabled && mDslv.isDragging()) {
			mFlingRemoveDetector.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mDslv.isDragging()) {
				mPositionX = (int) ev.getX() - mDownX;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsRemoving = false;
			mHitPos = -1;
			mPositionX = 0;
			break;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		mDownX = (int) ev.getX();
		mDownY = (int) ev.getY();
		mPositionX = 0;
		mHitPos = hitPosition(mDownX, mDownY);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mHitPos == -1 || mDslv.isDragging() || e1 == null) {
			return false;
		}
		int dy = (int) (e2.getY() - e1.getY());
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(e2.getX() - e1.getX())) {
			if (mDslv.startDrag(mHitPos, mDownY)) {
				mIsRemoving = mRemoveEnabled;
			}
			mHitPos = -1;
		}
		return false;
	}

	/** The adapter position of the row whose handle is under the point, or -1. */
	private int hitPosition(int x, int y) {
		int pos = mDslv.pointToPosition(x, y);
		int headers = mDslv.getHeaderViewsCount();
		int footerStart = mDslv.getCount() - mDslv.getFooterViewsCount();
		if (pos == DragSortListView.INVALID_POSITION || pos < headers || pos >= footerStart) {
			return -1;
		}
		View row = mDslv.getChildAt(pos - mDslv.getFirstVisiblePosition());
		if (row == null) {
			return -1;
		}
		if (mDragHandleId == 0) {
			return pos;
		}
		View handle = row.findViewById(mDragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return -1;
		}
		Rect rect = new Rect();
		handle.getHitRect(rect);
		View parent = (View) handle.getParent();
		while (parent != null && parent != row) {
			rect.offset(parent.getLeft(), parent.getTop());
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		rect.offset(row.getLeft(), row.getTop());
		return rect.contains(x, y) ? pos : -1;
	}
}
