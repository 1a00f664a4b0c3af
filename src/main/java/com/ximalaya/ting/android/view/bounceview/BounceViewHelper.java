/*
 * Adds a rubber-band bounce to any View by moving its scroll offset; the host forwards
 * dispatchTouchEvent, onTouchEvent and onOverScrolled here. While the finger is down, each
 * overscroll shifts the offset by a sixth of the last finger step, only while the offset is under
 * 400 px. On release, PullFlinger animates the offset back to zero over 500 ms with an overshoot
 * interpolator and may then report pullUp or pullDown to a listener. Only the axis chosen in the
 * constructor is used.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

public class BounceViewHelper {

	 
	public static int HORIZONTAL = 0;
	public static int VERTICAL = 1;
	
	// 滑动效果实现类
	private PullFlinger flinger;
	// 判断是否释放
	private boolean isTouchUp = true;

	// x轴移动距离
	private int delX;

	// y轴移动距离
	private int delY;
	
	// 先前位置X
	private float preX;
	
	// 先前位置Y
	private float preY;

	/**
	 * Divisor for each finger step, so a 30 px move shifts the view 5 px and steps under 6 px
	 * shift it by nothing.
	 */
	public static final int bounceOffset = 6;

	/**
	 * The view is pushed further only while its offset on the active axis is below this many
	 * pixels.
	 */
	private int mMaxOverscrollDistance = 400;

	private PullFinishListener mPullFinishListener;
	private Context mContext;
	private View mView;
	

	
	private int orientation = VERTICAL;
	public BounceViewHelper(Context context,View w, int orientation) {
		this.mContext = context;
		this.mView = w;
		this.orientation = orientation;
		flinger = new PullFlinger(mContext,orientation);
	}
  
	//判断是否释放
	public void dispatchTouchEvent(MotionEvent ev) {
		// Marks the press before the host's children handle it, since a child may consume the down
		// event so onTouchEvent never gets it.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouchUp = false;
			preY = ev.getY();
			preX = ev.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
	}
	  

	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if(flinger.isScrolling())
			return;
		// delY is preY - y, so a finger moving down 30 px gives -30 and scrollBy(0, -5), opening
		// space above the content; after release, the current offset is animated back.
		if (orientation == VERTICAL && Math.abs(mView.getScrollY()) < mMaxOverscrollDistance) {
			if (isTouchUp == false) {
				mView.scrollBy(0, delY / bounceOffset);
			}
			if (isTouchUp == true) {
				flinger.abortScroll(); 
				flinger.startFling(mView, mView.getScrollY());
			}
		} else if (orientation == HORIZONTAL && Math.abs(mView.getScrollX()) < mMaxOverscrollDistance){
			if (isTouchUp == false) {
				mView.scrollBy(delX / bounceOffset, 0);
			}
			if (isTouchUp == true) {
				flinger.abortScroll();
				flinger.startFling(mView, mView.getScrollX());
			}
		}
 
	 

	}

	// 触摸回弹特效
	public void onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			delY = 0; 
			isTouchUp = false;
			preY = y;
			preX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// Per-event step, positive when the finger moves up or left, which is the sign
			// scrollBy needs to follow the finger.
			delY =  (int)(preY-y);
			preY = y;
			delX =  (int)(preX-x);
			preX = x;
			break;

		case MotionEvent.ACTION_UP:
			// finger have left listview
		case MotionEvent.ACTION_CANCEL:
			// Release and cancel both mark the touch as ended, and the return animation starts
			// only when the offset on the active axis is non-zero.
			delY = 0;
			isTouchUp = true;
			flinger.abortScroll();
			if(orientation == VERTICAL && mView.getScrollY()!=0)
				flinger.startFling(mView, mView.getScrollY());
			else if (orientation == HORIZONTAL && mView.getScrollX()!=0)
				flinger.startFling(mView, mView.getScrollX());
			break;
		}
	}

	// 设置拉动结束监听
	public void setOnPullFinishListener(PullFinishListener l){
		mPullFinishListener = l;
	}
	
	// 拉动结束监听
	public interface PullFinishListener{
		public void pullUp();
		public void pullDown(); 
	};
	
	private class PullFlinger implements Runnable {

		private final Scroller scroller;
		private View hostView;
		private int lastOffset = 0;
		private int orientation;
		//是上拉
		private boolean pullUp = false;
		public PullFlinger(Context context,int orientation) {
			this.orientation = orientation;
			scroller = new Scroller(context, new OvershootInterpolator(0.75f));
		}

		void abortScroll() {
			if (!scroller.isFinished())
				scroller.abortAnimation();
		}
		
		boolean isScrolling()
		{
			return !scroller.isFinished();
		}

		@Override
		public void run() {
			// Reached when a posted frame finds the scroll ended or aborted: it snaps to zero and,
			// if a listener is set, reports which direction was pulled.
			if(scroller.isFinished()){
				
				if (orientation == VERTICAL) {
					hostView.scrollTo(0, 0);
				} else {
					hostView.scrollTo(0, 0);
				}
				
				// 拉动结束回调
				if (mPullFinishListener != null) {
					if (pullUp) {
						mPullFinishListener.pullUp();
					} else {
						mPullFinishListener.pullDown();
					}
				}

				return; 
			}
			boolean more = scroller.computeScrollOffset();
			int offset ;
			if (orientation == VERTICAL) {
				offset = scroller.getCurrY();
				// The scroller runs from offset to twice offset, so summing lastOffset - currY
				// over all frames moves the view by -offset; e.g. scrollY 60 goes to 0 while currY
				// goes from 60 to 120.
				int delOffset = lastOffset - offset;
				if(delOffset!=0)
				{
					hostView.scrollBy(0, delOffset);
					lastOffset = offset;
				}
			} else {
				offset = scroller.getCurrX();
				int delOffset = lastOffset - offset;
				if (delOffset != 0) {
					hostView.scrollBy(delOffset, 0);
					lastOffset = offset;
				}
			}
			if (more){
				hostView.post(this);
			} else{
				// Clears any residue from the overshoot or integer steps once the animation ends.
				hostView.scrollTo(0, 0);
			}
		}

		public void startFling(View hostView, int offset) {
			// A positive offset, reached by pulling up or left, is recorded as pullUp and a
			// negative one as pullDown.
			if (offset != 0) {
				this.hostView = hostView;
				if(orientation == VERTICAL)
					scroller.startScroll(0, offset, 0,offset,  500);
				else
					scroller.startScroll(offset, 0, offset, 0, 500);
                lastOffset = offset;
                if(offset < 0)
                	pullUp = false;
                else
                	pullUp = true; 
				this.hostView.post(this);
			}
		}

	}

}
