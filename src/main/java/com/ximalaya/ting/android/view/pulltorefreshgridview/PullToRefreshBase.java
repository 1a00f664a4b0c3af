package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ximalaya.ting.android.R;

/**
 * Wraps a scrolling view (the refreshable view) so that pulling it past its start shows a
 * header, and pulling past its end a footer, as the mode allows. The header tells the user to
 * pull, then to release; a release past the header's height refreshes: the header stays with a
 * spinner, the refresh listener is called, and onRefreshComplete hides it again. Without a
 * listener the pull just springs back.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}

		static Mode fromAttr(int value) {
			switch (value) {
			case 0:
				return DISABLED;
			case 2:
				return PULL_FROM_END;
			case 3:
				return BOTH;
			default:
				return PULL_FROM_START;
			}
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Hides or shows the texts of header and footer together. */
	public static class LoadingLayoutProxy {

		private final LoadingLayout[] layouts;

		LoadingLayoutProxy(LoadingLayout... layouts) {
			this.layouts = layouts;
		}

		public void hideAllViews() {
			for (LoadingLayout layout : layouts) {
				layout.hideAllViews();
			}
		}
	}

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;
	/** 手指移动与拉出距离之比 */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private Mode mMode;
	/** The end being pulled or refreshed now. */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private int mState = STATE_RESET;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private float mInitialY;
	private float mLastX;
	private float mLastY;
	private boolean mIsBeingDragged;
	private final Scroller mScroller;
	private SmoothScroller mSmoothScroller;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context, new DecelerateInterpolator());
		Mode mode = Mode.PULL_FROM_START;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mode = Mode.fromAttr(a.getInt(R.styleable.PullToRefresh_ptrMode, 1));
			}
			a.recycle();
		}
		// The refreshable view gets the same attributes; the padding belongs to it alone.
		setPadding(0, 0, 0, 0);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeader = new LoadingLayout(context, true);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooter = new LoadingLayout(context, false);
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setMode(mode);
	}

	/** Makes the wrapped view, given this view's XML attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** Children written inside this view in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public void setMode(Mode mode) {
		mMode = mode;
		mHeader.setVisibility(mode.showHeader() ? VISIBLE : INVISIBLE);
		mFooter.setVisibility(mode.showFooter() ? VISIBLE : INVISIBLE);
	}

	public Mode getMode() {
		return mMode;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy(mHeader, mFooter);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** Starts a refresh from the start, showing the header, as a pull would. */
	public void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Starts a refresh from the start; with doScroll false the listener is called at once and
	 * the header is not brought into view.
	 */
	public void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			mCurrentMode = Mode.PULL_FROM_START;
			setState(STATE_REFRESHING, doScroll);
		}
	}

	/** Ends the refresh: the header or footer slides away. */
	public void onRefreshComplete() {
		if (isRefreshing()) {
			setState(STATE_RESET, true);
		}
	}

	protected boolean hasRefreshListener() {
		return mOnRefreshListener != null || mOnRefreshListener2 != null;
	}

	/** Whether the refresh under way was started from the start (the header). */
	protected boolean isRefreshingFromStart() {
		return mCurrentMode == Mode.PULL_FROM_START;
	}

	protected void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void setState(int state, boolean doScroll) {
		mState = state;
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
		switch (state) {
		case STATE_RESET:
			mIsBeingDragged = false;
			smoothScrollTo(0, false);
			break;
		case STATE_PULL_TO_REFRESH:
			layout.pullToRefresh();
			break;
		case STATE_RELEASE_TO_REFRESH:
			layout.releaseToRefresh();
			break;
		case STATE_REFRESHING:
			layout.refreshing();
			if (doScroll) {
				int target = mCurrentMode == Mode.PULL_FROM_END ? mFooter.getContentSize() : -mHeader.getContentSize();
				smoothScrollTo(target, true);
			} else {
				callRefreshListener();
			}
			break;
		}
	}

	// ------------------------------------------------------------------ touch

	/** Whether the refreshable view shows its very start, so a pull down may begin. */
	protected boolean isReadyForPullStart() {
		if (mRefreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) mRefreshableView;
			if (list.getCount() == 0) {
				return true;
			}
			View first = list.getChildAt(0);
			return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
		}
		return mRefreshableView.getScrollY() <= 0;
	}

	/** Whether the refreshable view shows its very end, so a pull up may begin. */
	protected boolean isReadyForPullEnd() {
		if (mRefreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) mRefreshableView;
			int count = list.getCount();
			if (count == 0) {
				return true;
			}
			int last = list.getLastVisiblePosition();
			View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
			return last >= count - 1
					&& (lastChild == null || lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (mRefreshableView instanceof ViewGroup && ((ViewGroup) mRefreshableView).getChildCount() > 0) {
			View child = ((ViewGroup) mRefreshableView).getChildAt(0);
			return mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
		}
		return true;
	}

	private boolean isReadyForPull() {
		return (mMode.showHeader() && isReadyForPullStart()) || (mMode.showFooter() && isReadyForPullEnd());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing() || !isReadyForPull()) {
				break;
			}
			float dy = ev.getY() - mLastY;
			float dx = ev.getX() - mLastX;
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
				if (mMode.showHeader() && dy > 0 && isReadyForPullStart()) {
					mCurrentMode = Mode.PULL_FROM_START;
					mIsBeingDragged = true;
				} else if (mMode.showFooter() && dy < 0 && isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
					mIsBeingDragged = true;
				}
				if (mIsBeingDragged) {
					mLastY = mInitialY = ev.getY();
				}
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				mLastX = ev.getX();
				mLastY = mInitialY = ev.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				mLastY = ev.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == STATE_RELEASE_TO_REFRESH && hasRefreshListener()) {
					setState(STATE_REFRESHING, true);
				} else if (!isRefreshing()) {
					setState(STATE_RESET, true);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void pullEvent() {
		int scroll;
		int size;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			scroll = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
			size = mFooter.getContentSize();
		} else {
			scroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
			size = mHeader.getContentSize();
		}
		int max = getHeight() > 0 ? getHeight() : Integer.MAX_VALUE;
		scrollTo(0, Math.max(-max, Math.min(max, scroll)));
		if (scroll != 0 && !isRefreshing()) {
			if (mState != STATE_PULL_TO_REFRESH && size >= Math.abs(scroll)) {
				setState(STATE_PULL_TO_REFRESH, false);
			} else if (mState == STATE_PULL_TO_REFRESH && size < Math.abs(scroll)) {
				setState(STATE_RELEASE_TO_REFRESH, false);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		int height = getHeight();
		mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
		mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
	}

	private void smoothScrollTo(int y, boolean callListenerAtEnd) {
		if (mSmoothScroller != null) {
			removeCallbacks(mSmoothScroller);
		}
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
		mSmoothScroller = new SmoothScroller(callListenerAtEnd);
		post(mSmoothScroller);
	}

	/** Steps the pull back to its target, then, if asked, calls the refresh listener. */
	private class SmoothScroller implements Runnable {

		private final boolean callListener;

		SmoothScroller(boolean callListener) {
			this.callListener = callListener;
		}

		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			scrollTo(0, mScroller.getCurrY());
			if (more && !mScroller.isFinished()) {
				ViewCompat.postOnAnimation(PullToRefreshBase.this, this);
				return;
			}
			mSmoothScroller = null;
			if (mState == STATE_RESET) {
				mHeader.reset();
				mFooter.reset();
			}
			if (callListener) {
				callRefreshListener();
			}
		}
	}
}
