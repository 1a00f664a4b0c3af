/*
 * Expandable list whose header view stretches when the user pulls down at the top and springs back
 * to its first measured height on release, with an optional pinned copy of a bar taken from that
 * header. dispatchTouchEvent and onTouchEvent record the press, the per-move step and the release,
 * and also forward every event to a BounceViewHelper. onOverScrolled either grows the header by
 * two thirds of the last downward step or hands the overscroll to the helper. The inner
 * ExpandableHeadFlinger moves the header height back toward originalHeight frame by frame.
 * onScrollChanged swaps the in-header anchor for the pinned copy once the header has mostly
 * scrolled away.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.content.Context;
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
import com.ximalaya.ting.android.view.expandablelistview.ActionSlideExpandableListView;

public class BounceHeadExpandableListView extends ActionSlideExpandableListView {
	
	private Context mContext;
	
	// 滑动效果实现类
	private ExpandableHeadFlinger flinger;
	
    /**
     * Scroll-offset bounce that receives every touch event and any overscroll that is not a
     * downward header pull.
     */
    private BounceViewHelper bounceViewHelper;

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

	/**
	 * startFling reads this value each time it builds a scroll, so a change applies to the next
	 * spring-back, not one already running.
	 */
	public void setDuratime(int duratime) {
		this.duratime = duratime;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	} 
	public BounceHeadExpandableListView(Context context) {
        super(context);
        initBounceListView(context);
	}

	public BounceHeadExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounceListView(context);
	}

	public BounceHeadExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBounceListView(context);
	}
	
	/**
	 * Builds the helper and the flinger once per instance; the helper gets this list as the view
	 * whose scroll offset it moves.
	 */
	private void initBounceListView(Context context) {
		this.mContext = context;
	    bounceViewHelper = new BounceViewHelper(mContext, this, BounceViewHelper.VERTICAL);
		flinger = new ExpandableHeadFlinger(mContext);
		interpolator = new LinearInterpolator(); 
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
	 * The pinned copy is inflated separately and added to this list's parent, so the list must
	 * already sit in a ViewGroup. The header must contain a view with id float_view, used as the
	 * anchor; without one Logger.throwRuntimeException is called. The copy starts hidden and is
	 * returned so callers can fill it.
	 */
	public View addHeaderView(View v, int floatLayoutId) {
		super.addHeaderView(v);
		cloneFloatView = LayoutInflater.from(mContext).inflate(floatLayoutId, null, false);
		headView = v;
		floatView = headView.findViewById(R.id.float_view);
		if(floatView==null)
			Logger.throwRuntimeException("浮层跟节点id必须命名为@+id/float_view");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		((ViewGroup)getParent()).addView(cloneFloatView, params);
		hideCloneFloatView();
		return cloneFloatView;
	}
	
	/**
	 * Same as the two-argument overload, except the pinned copy goes into the given
	 * RelativeLayout, full width and wrapping its height.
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
	 
	public void setOnPullFinishListener(BounceViewHelper.PullFinishListener l)
	{
		bounceViewHelper.setOnPullFinishListener(l);
	}	
	
	
	/**
	 * Overscroll is ignored while the header animation runs. A downward last step stretches the
	 * header by two thirds of it, e.g. a 30 px step adds 20 px, and starts the spring-back if the
	 * finger is already up; any other overscroll goes to the helper's offset bounce.
	 */
	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		Logger.log("scrollY:"+scrollY);
		if(flinger.isScrolling())
		{
			return;
		}
		if (headView == null)
		{
			return;
		}
			Logger.log("delY:" + delY);
			if (delY > 0) {
				Logger.log("delY2222:" + delY);
				// Resets this list's own scroll offset so a helper shift does not add to the
				// header stretch.
				this.scrollTo(0, 0);
				reLayoutHeadView(delY*2/3);
				if (isTouchUp == true) {
					flinger.abortScroll();
					flinger.startFling(this, originalHeight - headView.getHeight());
				}
			}else {
				Logger.log("delY33333:" + delY);
				bounceViewHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(cloneFloatView!=null&&floatView!=null)
		{
			// Header bottom relative to the list minus the anchor height. With height 300, top
			// -260 and anchor 60 it is -20, so the anchor is hidden and the pinned copy shown.
			int deltay = headView.getHeight() + headView.getTop() - floatView.getHeight();
			if(deltay<0)
				showCloneFloatView();
			else
				hideCloneFloatView();
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * 显示浮层
	 */
	private void showCloneFloatView() {
		if (null != cloneFloatView && null != floatView) {
			floatView.setVisibility(View.GONE);
			cloneFloatView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏浮层
	 */
	private void hideCloneFloatView() {
		if (null != cloneFloatView && null != floatView) {
			floatView.setVisibility(View.VISIBLE);
			cloneFloatView.setVisibility(View.GONE);
		}
	}

	// 调整HeadView高度
	public void reLayoutHeadView(int dValue) {
		// getHeight reflects the last layout pass. A result below originalHeight is dropped, not
		// clamped: height 200, original 200 and dValue -30 give 170 and leave the header
		// unchanged, so the header is never laid out shorter than its captured height.
		int height = headView.getHeight() + dValue;
		if (height >= originalHeight) {
			ViewGroup.LayoutParams lp = headView.getLayoutParams();
			lp.height = height;
			headView.setLayoutParams(lp);
		}
	}

	// 重置HeadView
	public void reSetHeadView() {
		// Sets the exact captured height, removing the remainder of 10 px or less that a finished
		// fling can leave.
		ViewGroup.LayoutParams lp = headView.getLayoutParams();
		lp.height = originalHeight;
		headView.setLayoutParams(lp);
	}
	
	// 触摸回弹效果
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees each event first so its press and release flags stay in step with this
		// view's.
		bounceViewHelper.onTouchEvent(ev);
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				flinger.abortScroll();
				isTouchUp = false;
				preY = y; 
				break;
			
			case MotionEvent.ACTION_MOVE:
				// Step since the previous move event only, positive when the finger moves down;
				// the helper computes its own step with the opposite sign.
				delY = (int) (y - preY);
				preY = y;
				break;
			
			case MotionEvent.ACTION_UP:
				// finger have left listview
			case MotionEvent.ACTION_CANCEL:
				// Release and cancel share this path: the header is animated from its current
				// height back to originalHeight, and startFling ignores a zero gap.
				isTouchUp = true;
				flinger.abortScroll();
				flinger.startFling(this, originalHeight - headView.getHeight());
				break;
			}
			
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		bounceViewHelper.dispatchTouchEvent(ev); 
		// Captured lazily because the header has no height until laid out; 0 means not yet
		// captured, and headView must be set before the first touch.
		if (originalHeight == 0) {
			originalHeight = headView.getHeight();
		}
		switch (ev.getAction()) {
		// Press state is also set here because a child may consume the down event, in which case
		// onTouchEvent never sees it.
		case MotionEvent.ACTION_DOWN:
			isTouchUp = false;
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
	 * Runnable posted to the list once per frame; the Scroller's y value stands for the header
	 * height.
	 */
	private class ExpandableHeadFlinger implements Runnable {

		private final Scroller scroller;
		private View hostView;
		private int lastScrollY = 0;

		public ExpandableHeadFlinger(Context context) {
			scroller = new Scroller(context, interpolator);
		}

		public void startFling(View hostView, int dValue) {
			Logger.log("dValue:"+dValue);
			if(dValue==0)
				return;
			this.hostView = hostView;
			// The scroll starts at the current header height and moves by dValue, so height 320
			// with original 200 runs from 320 to 200.
			lastScrollY = headView.getHeight()-0;
			
			scroller.startScroll(0, lastScrollY, 0, dValue, duratime);
			this.hostView.post(this);
		}

		void abortScroll() {
			if(!scroller.isFinished())
				scroller.abortAnimation();
		}
		
		boolean isScrolling()
		{
			return !scroller.isFinished();
		}
		
		@Override
		public void run() {
			// Reached when a posted frame finds the scroll ended or aborted: a gap above 10 px
			// from originalHeight starts another fling, a smaller one snaps the header exactly.
			if(scroller.isFinished()){
				int dValue = originalHeight-headView.getHeight();
				if(Math.abs(dValue)>10)
					flinger.startFling(BounceHeadExpandableListView.this, dValue);
				else
					reSetHeadView();
				
				return;
			}
			boolean more = scroller.computeScrollOffset();
			int newScrollY = scroller.getCurrY();
			// Applies only the change since the last frame, e.g. currY 290 after 320 shrinks the
			// header by 30 px.
			int delScrollY = newScrollY - lastScrollY;
			if(delScrollY!=0)
			{
				reLayoutHeadView(delScrollY);
				lastScrollY = newScrollY;
			}
			// When the scroller's remaining distance and the header's real gap to originalHeight
			// differ by more than 10 px, e.g. after a height change that was dropped or not yet
			// laid out, the fling restarts from the actual height.
			if(Math.abs(Math.abs(scroller.getFinalY()-scroller.getCurrY()) - Math.abs(originalHeight-headView.getHeight()))>10)
			{
				flinger.abortScroll();
				flinger.startFling(BounceHeadExpandableListView.this, originalHeight - headView.getHeight());
			}
			if (more)
				hostView.post(this);

		}
	}
 
}
