/*
 * Replacement for the swipe list library's list (com.fortysevendeg.swipelistview, not served by any
 * registry). A row holds a front view (id "front") over a back view (id "back"): swiping the front to
 * the left slides it aside, leaving the given left offset of it in sight, and opens the row; swiping it
 * back closes the row. The listener hears of rows opened, closed and dismissed. Opening a row by a long
 * press is not offered (the app turns it off).
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeListView extends ListView {

	private static final long ANIMATION_TIME = 200;

	private final Set<Integer> opened = new HashSet<Integer>();
	private final Set<Integer> selected = new HashSet<Integer>();
	private final Set<Integer> forbidden = new HashSet<Integer>();
	private final int touchSlop;

	private a listener;
	private float offsetLeft;
	private boolean scrolling;

	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	private boolean swiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(a listener) {
		this.listener = listener;
	}

	/** The part of an opened row's front view that stays in sight, from the left edge. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** Long-press opening is not offered, so only false is meaningful here. */
	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
	}

	/** Rows at these positions can't be swiped. */
	public void addSwipeForbiddenPosition(int position) {
		forbidden.add(position);
	}

	public void clearSwipeForbiddenPositions() {
		forbidden.clear();
	}

	/** A scroll listener that closes opened rows when the list starts to scroll. */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
				if (scrolling) {
					closeOpenedItems();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		};
	}

	public void closeOpenedItems() {
		for (Integer position : new ArrayList<Integer>(opened)) {
			close(position);
		}
	}

	/** Puts the row back in place at once, without telling the listener. */
	public void setItemClosed(int position) {
		opened.remove(position);
		View front = frontAt(position);
		if (front != null) {
			front.animate().cancel();
			front.setTranslationX(0);
		}
	}

	public void selectItem(int position, boolean select) {
		if (select) {
			selected.add(position);
		} else {
			selected.remove(position);
		}
	}

	/** Dismisses the selected rows: the listener gets their positions, highest first. */
	public void dismissSelected() {
		List<Integer> positions = new ArrayList<Integer>(selected);
		selected.clear();
		Collections.sort(positions, Collections.reverseOrder());
		int[] result = new int[positions.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = positions.get(i);
			opened.remove(positions.get(i));
		}
		if (listener != null && result.length > 0) {
			listener.a(result);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (opened.contains(position)) {
			close(position);
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && shouldSwipe(ev)) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && shouldSwipe(ev)) {
				swiping = true;
			}
			if (swiping) {
				downFront.setTranslationX(clamp(baseOffset() + ev.getX() - downX));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				float moved = ev.getX() - downX;
				boolean wasOpen = opened.contains(downPosition);
				if (Math.abs(moved) > openDistance() / 2 && (moved < 0) != wasOpen) {
					if (wasOpen) {
						close(downPosition);
					} else {
						open(downPosition);
					}
				} else if (wasOpen) {
					downFront.animate().translationX(-openDistance()).setDuration(ANIMATION_TIME);
				} else {
					downFront.animate().translationX(0).setDuration(ANIMATION_TIME);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void open(int position) {
		View front = frontAt(position);
		if (front == null || forbidden.contains(position)) {
			return;
		}
		opened.add(position);
		front.animate().translationX(-openDistance()).setDuration(ANIMATION_TIME);
		if (listener != null) {
			listener.c(position, false);
		}
	}

	private void close(int position) {
		opened.remove(position);
		View front = frontAt(position);
		if (front != null) {
			front.animate().translationX(0).setDuration(ANIMATION_TIME);
		}
		if (listener != null) {
			listener.b(position, true);
		}
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		downPosition = pointToPosition((int) downX, (int) downY);
		downFront = downPosition == INVALID_POSITION ? null : frontAt(downPosition);
	}

	private boolean shouldSwipe(MotionEvent ev) {
		if (scrolling || downFront == null || forbidden.contains(downPosition)) {
			return false;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		return dx > touchSlop && dx > dy;
	}

	private float openDistance() {
		return Math.max(0, getWidth() - offsetLeft);
	}

	private float baseOffset() {
		return opened.contains(downPosition) ? -openDistance() : 0;
	}

	private float clamp(float x) {
		return Math.max(-openDistance(), Math.min(0, x));
	}

	private View frontAt(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return null;
		}
		int id = getResources().getIdentifier("front", "id", getContext().getPackageName());
		View front = id == 0 ? null : row.findViewById(id);
		return front != null ? front : row;
	}
}
