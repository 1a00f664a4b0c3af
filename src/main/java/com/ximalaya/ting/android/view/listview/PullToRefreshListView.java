package com.ximalaya.ting.android.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.pulltorefreshgridview.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with a pull-down refresh header. Pulled down from the top it reads "下拉可以刷新",
 * past the header's height "松开立即刷新"; released there it shows a spinner and calls the
 * OnRefreshListener until onRefreshComplete. It is its own scroll listener: a screen that sets
 * another one passes onScroll on to it. A float head view (a copy of the header that holds
 * R.id.float_view, kept over the list by the screen) is shown once that header has scrolled up
 * past the top.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnScrollListner {
		void onMyScrollStateChanged(AbsListView view, int scrollState);
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动与拉出距离之比 */
	private static final float RATIO = 2f;

	private LoadingLayout mHeader;
	private int mHeaderHeight;
	private int mState = DONE;
	private boolean mRecording;
	private float mStartY;

	private OnRefreshListener mOnRefreshListener;
	private OnScrollListner mMyScrollListener;
	private View mFloatHeadView;
	private final List<View> mHeaders = new ArrayList<View>();

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new LoadingLayout(context, true);
		mHeaderHeight = mHeader.getContentSize();
		setHeaderPadding(-mHeaderHeight);
		super.addHeaderView(mHeader, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setMyScrollListener2(OnScrollListner listener) {
		mMyScrollListener = listener;
	}

	/** The copy of the R.id.float_view header that floats over the list; hidden at first. */
	public void setFloatHeadView(View view) {
		mFloatHeadView = view;
		view.setVisibility(View.GONE);
	}

	public boolean isRefreshing() {
		return mState == REFRESHING;
	}

	/** Shows the refreshing header and calls the listener. */
	public void onRefresh() {
		mState = REFRESHING;
		mHeader.refreshing();
		setHeaderPadding(0);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** Scrolls to the top and refreshes. */
	public void toRefreshing() {
		setSelection(0);
		onRefresh();
	}

	public void onRefreshComplete() {
		mState = DONE;
		mHeader.reset();
		setHeaderPadding(-mHeaderHeight);
	}

	private void setHeaderPadding(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		super.addHeaderView(v, data, isSelectable);
		if (v != mHeader) {
			mHeaders.add(v);
		}
	}

	@Override
	public boolean removeHeaderView(View v) {
		mHeaders.remove(v);
		return super.removeHeaderView(v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				mRecording = true;
				mStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mOnRefreshListener == null || mState == REFRESHING) {
				break;
			}
			if (!mRecording && getFirstVisiblePosition() == 0) {
				mRecording = true;
				mStartY = ev.getY();
			}
			if (mRecording) {
				int pull = (int) ((ev.getY() - mStartY) / RATIO);
				if (pull > 0 && getFirstVisiblePosition() == 0) {
					if (mState == DONE) {
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					setHeaderPadding(pull - mHeaderHeight);
					if (pull >= mHeaderHeight) {
						if (mState != RELEASE_TO_REFRESH) {
							mState = RELEASE_TO_REFRESH;
							mHeader.releaseToRefresh();
						}
					} else if (mState != PULL_TO_REFRESH) {
						mState = PULL_TO_REFRESH;
						mHeader.pullToRefresh();
					}
					setSelection(0);
					return true;
				} else if (mState != DONE) {
					onRefreshComplete();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecording = false;
			if (mState == RELEASE_TO_REFRESH) {
				onRefresh();
			} else if (mState == PULL_TO_REFRESH) {
				onRefreshComplete();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mMyScrollListener != null) {
			mMyScrollListener.onMyScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mFloatHeadView == null) {
			return;
		}
		View header = null;
		View anchor = null;
		for (View v : mHeaders) {
			anchor = v.findViewById(R.id.float_view);
			if (anchor != null) {
				header = v;
				break;
			}
		}
		if (header == null) {
			return;
		}
		boolean show;
		if (header.getParent() != this) {
			// Not laid out: above the top once the list has scrolled past the headers.
			show = firstVisibleItem > 0;
		} else {
			int top = header.getTop();
			View v = anchor;
			while (v != header) {
				top += v.getTop();
				ViewParent parent = v.getParent();
				if (!(parent instanceof View)) {
					break;
				}
				v = (View) parent;
			}
			show = top < 0;
		}
		mFloatHeadView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
