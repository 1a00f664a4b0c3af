/*
 * List view whose header view stretches when pulled down at the top and is animated back to its
 * first measured height after release, plus an optional pinned copy of a bar from that header.
 * dispatchTouchEvent and onTouchEvent record the press, each move step and the release, and also
 * feed a BounceViewHelper. onOverScrolled stretches the header while the finger is down, starts
 * the spring-back once it is up, and passes upward overscroll to the helper. HeadListFlinger
 * changes the header height frame by frame toward originalHeight, while onScrollChanged toggles
 * between the in-header anchor and the pinned copy and reports each toggle through an optional
 * callback.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.view.listview.FixedListView;

public class BounceHeadListView extends FixedListView {

	private Context mContext;
    /**
     * Moves this list's scroll offset for upward overscroll and receives every touch event
     * alongside this class.
     */
    private BounceViewHelper bounceViewHelper;

	// 滑动效果实现类
	private HeadListFlinger flinger;
	
	// 动画时长
	private int duratime = 800;

	// 判断是否释放
	private boolean isTouchUp = true;

	// 移动距离
	private int delY;

	// 先前位置Y
	private float preY;

	// 顶部view
	private View headView;

	// 原始高度
	private int originalHeight = 0;

	// 插值器
	private Interpolator interpolator;

	// 浮层
	private View cloneFloatView;

	// 锚点，通过定位这个点的位置，来显示隐藏浮层
	private View floatView;

	// 浮层可见性改变监听
	private OnCloneFloatVisibilityChangedCallback callback;

	/**
	 * Read by startFling when it builds a scroll, so a change applies to the next spring-back
	 * only.
	 */
	public void setDuratime(int duratime) {
		this.duratime = duratime;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	// 构造方法
	public BounceHeadListView(Context context) {
		super(context);
		initBounceListView(context);
	}

	public BounceHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBounceListView(context);
	}

	public BounceHeadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBounceListView(context);
	}

	/**
	 * 添加头部
	 */
	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		headView = v;
	}

	/**
	 * The header becomes the stretchable one only when isHead is true; otherwise the previous
	 * headView, possibly null, stays in place.
	 */
	public void addHeaderView(View v, boolean isHead) {
		super.addHeaderView(v);
		if (isHead == true)
			headView = v;
	}

	/**
	 * Inflates a pinned copy of a floating bar and adds it to this list's parent with that
	 * parent's default layout params, so the list must already be attached to a ViewGroup. The
	 * header must contain a view with id float_view, used as the anchor; without one
	 * Logger.throwRuntimeException is called. The copy starts hidden and is returned to the
	 * caller.
	 */
	public View addHeaderView(View v, int floatLayoutId) {
		super.addHeaderView(v);
		cloneFloatView = LayoutInflater.from(mContext).inflate(floatLayoutId, null, false);
		headView = v;
		floatView = headView.findViewById(R.id.float_view);
		if(floatView==null)
			Logger.throwRuntimeException("浮层跟节点id必须命名为@+id/float_view");
		((ViewGroup)getParent()).addView(cloneFloatView);
		hideCloneFloatView();
		return cloneFloatView;
	}
	
	/**
	 * Variant that puts the pinned copy into the given RelativeLayout, full width and wrapping its
	 * height.
	 */
	public View addHeaderView(View v, int floatLayoutId, RelativeLayout layout) {
		super.addHeaderView(v);
		cloneFloatView = LayoutInflater.from(mContext).inflate(floatLayoutId, null, false);
		headView = v;
		floatView = headView.findViewById(R.id.float_view);
		if(floatView==null)
			Logger.throwRuntimeException("浮层跟节点id必须命名为@+id/float_view");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(cloneFloatView, params);
		hideCloneFloatView();
		return cloneFloatView;
	}
	
	
	/**
	 * Receives the pinned copy and VISIBLE or GONE each time it is shown or hidden.
	 */
	public interface OnCloneFloatVisibilityChangedCallback{
		public void OnCloneFloatVisibilityChanged(View view, int visibility);
	}
	/**
	 * Only one callback is held; a new one replaces the previous, and null stops notifications.
	 */
	public void setOnCloneFloatViewVisibilityChangedCallback(OnCloneFloatVisibilityChangedCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		bounceViewHelper.dispatchTouchEvent(ev);
		
		// headView must be set before the first touch: its height is read here once it is
		// non-zero, and 0 means not captured yet.
		if (originalHeight == 0) {
			originalHeight = headView.getHeight();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouchUp = false;
			// Set here too since a child may take the down event before onTouchEvent runs.
			preY = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 显示浮层
	 */
	private void showCloneFloatView() {
		if (null != cloneFloatView && null != floatView) {
			floatView.setVisibility(View.GONE);
			cloneFloatView.setVisibility(View.VISIBLE);
			// Fires on every onScrollChanged call with deltay below zero, not only on a change, so
			// listeners may get repeated VISIBLE notices; hideCloneFloatView behaves the same for
			// GONE.
			if (callback != null) {
				callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏浮层
	 */
	private void hideCloneFloatView() {
		if (null != cloneFloatView && null != floatView) {
			floatView.setVisibility(View.VISIBLE);
			cloneFloatView.setVisibility(View.GONE);
			if (callback != null) {
				callback.OnCloneFloatVisibilityChanged(cloneFloatView, View.GONE);
			}
		}
	}

	// 设置浮层背景
	public void setCloneFloatViewBackground(Drawable drawable) {
		// Has no effect until a float-layout addHeaderView overload has created the copy.
		if (cloneFloatView != null) {
			cloneFloatView.setBackgroundDrawable(drawable);
		}
	}

	// 初始化
	private void initBounceListView(Context context) {
		this.mContext = context;
		bounceViewHelper = new BounceViewHelper(mContext, this, BounceViewHelper.VERTICAL);
		flinger = new HeadListFlinger(mContext);
		interpolator = new LinearInterpolator();
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// Overscroll is ignored while the header animation runs, so a spring-back is not stretched
		// again midway.
		if (flinger.isScrolling())
			return;
		if (headView == null) {
			return;
		}
			// delY is the last per-move step, positive for a downward finger move; a 30 px step
			// while pressed adds 20 px to the header, and after release the header is sent back to
			// originalHeight instead.
			if (delY > 0) {
				if (isTouchUp == true) {
					flinger.abortScroll();
					flinger.startFling(this, originalHeight - headView.getHeight());
				} else {
					reLayoutHeadView(delY * 2 / 3);
				}
			} else {
				// Upward pulls use the helper's scroll-offset bounce rather than the header.
				bounceViewHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (cloneFloatView != null && floatView != null) {
			// Header bottom relative to the list minus the anchor height; with height 300, top
			// -260 and anchor 60 it is -20, so the pinned copy is shown.
			int deltay = headView.getHeight() + headView.getTop() - floatView.getHeight();
			if (deltay < 0) {
				showCloneFloatView();
			} else {
				hideCloneFloatView();
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	// 触摸回弹事件
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Feeding the helper first keeps its press and release flags current for its own
		// onOverScrolled.
		bounceViewHelper.onTouchEvent(ev);
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			flinger.abortScroll();
			isTouchUp = false;
			preY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			// Step since the previous move event only; positive when the finger moves down.
			delY = (int) (y - preY);
			preY = y;
			break;

		case MotionEvent.ACTION_UP:
			// finger have left listview
		case MotionEvent.ACTION_CANCEL:
			// Release and cancel share this path: the header is animated from its current height
			// back to originalHeight, and a zero gap starts nothing.
			isTouchUp = true;
			flinger.abortScroll();
			flinger.startFling(this, originalHeight - headView.getHeight());
			break;
		}
		return super.onTouchEvent(ev);
	}

	// 调整HeadView高度
	public void reLayoutHeadView(int dValue) {
		// Uses the height from the last layout pass and drops any change that would go below
		// originalHeight, e.g. 200 plus -30 with original 200 is ignored, so from here the header
		// only stretches.
		int height = headView.getHeight() + dValue;
		if (height >= originalHeight) {
			ViewGroup.LayoutParams lp = headView.getLayoutParams();
			lp.height = height;
			headView.setLayoutParams(lp);
		}
	}

	// 重置HeadView
	public void reSetHeadView() {
		// Sets the exact captured height, removing the small remainder a fling leaves when it
		// stops within 10 px.
		ViewGroup.LayoutParams lp = headView.getLayoutParams();
		lp.height = originalHeight;
		headView.setLayoutParams(lp);
	}

	// 设置拉动结束监听
	public void setOnPullFinishListener(BounceViewHelper.PullFinishListener l) {
		bounceViewHelper.setOnPullFinishListener(l);
	}

	/**
	 * Frame-driven runnable in which the Scroller's y value stands for the header height; each
	 * frame changes the height by the step since the previous frame.
	 */
	private class HeadListFlinger implements Runnable {

		private final Scroller scroller;
		private View hostView;
		private int lastScrollY = 0;

		public HeadListFlinger(Context context) {
			scroller = new Scroller(context, interpolator);
		}

		void abortScroll() {
			if (!scroller.isFinished())
				scroller.abortAnimation();
		}

		boolean isScrolling() {
			return !scroller.isFinished();
		}

		@Override
		public void run() {
			// Runs when a posted frame finds the scroll finished or aborted; a gap over 10 px
			// restarts the fling, a smaller one snaps the header.
			if (scroller.isFinished()) {
				int dValue = originalHeight - headView.getHeight();
				if (Math.abs(dValue) > 10)
					flinger.startFling(BounceHeadListView.this, dValue);
				else
					reSetHeadView();

				return;
			}
			boolean more = scroller.computeScrollOffset();
			int newScrollY = scroller.getCurrY();
			// e.g. currY 290 after 320 shrinks the header by 30 px.
			int delScrollY = newScrollY - lastScrollY;
			if (delScrollY != 0) {
				reLayoutHeadView(delScrollY);
				lastScrollY = newScrollY;
			}
			// When the remaining scroll distance and the header's actual gap to originalHeight
			// drift more than 10 px apart, e.g. after a dropped or not yet laid out height change,
			// the fling starts over from the real height.
			if (Math.abs(Math.abs(scroller.getFinalY() - scroller.getCurrY()) - Math.abs(originalHeight - headView.getHeight())) > 10) {
				flinger.abortScroll();
				flinger.startFling(BounceHeadListView.this, originalHeight - headView.getHeight());
			}
			if (more)
				hostView.post(this);

		}

		/**
		 * Scrolls from the current header height by dValue over duratime ms, so 320 with original
		 * 200 runs from 320 to 200; a zero distance does nothing.
		 */
		public void startFling(View hostView, int dValue) {
			if (dValue == 0)
				return;
			this.hostView = hostView;
			lastScrollY = headView.getHeight() - 0;
			scroller.startScroll(0, lastScrollY, 0, dValue, duratime);
			this.hostView.post(this);
		}
	}
	
}
