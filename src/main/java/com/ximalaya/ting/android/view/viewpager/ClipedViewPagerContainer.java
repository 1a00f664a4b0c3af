/*
 * A FrameLayout that wraps a ViewPager and turns off child clipping, so neighbouring pages can
 * draw beyond the pager's own bounds. Touch events are forwarded to an optional host ViewPager,
 * except that a tap is handled here instead. A tap is a press and release within the touch slop;
 * it either moves the host to the page under the finger or, inside the pager, fires the click
 * listener. animateRemovePage works with a JazzyViewPager: for 500 ms the removed page flies
 * toward a given view while the pages beside it slide over to fill the gap. mIsAnimating blocks
 * overlapping runs, and mXOffset, refreshed on each layout, maps page positions into this
 * container's coordinates.
 */
package com.ximalaya.ting.android.view.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.ximalaya.ting.android.R;

public class ClipedViewPagerContainer extends FrameLayout {

	private static final String TAG = "ClipViewPagerContainer";

	private ViewPager mViewPager;
	private ViewPager mHostViewPager;

	/**
	 * This is the pager's left edge inside the container: a container 720 wide holding a pager 480
	 * wide gives 120.
	 */
	private int mXOffset = 0;

	private float mDownX;
	private float mDownY;
	/**
	 * These hold the coordinates of the latest event and are overwritten on every dispatch.
	 */
	private float x;
	private float y;
	private int mTouchSlop;

	private OnClickListener mListener;

	public ClipedViewPagerContainer(Context context) {
		super(context);
		init(context);
	}

	public ClipedViewPagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClipedViewPagerContainer(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Set when a removal animation starts and cleared here on each early return, so a second call
	 * made while one is running does nothing.
	 */
	boolean mIsAnimating;

	public void animateRemovePage(int Page_index,
			final View removeView, final AnimatorListenerAdapter listener) {
		// A JazzyViewPager is needed because the page views are found with its findViewFromObject.
		if (mIsAnimating || !(mViewPager instanceof JazzyViewPager))
			return;
		mIsAnimating = true;
		JazzyViewPager jazzyViewPager = (JazzyViewPager) mViewPager;
		// Despite the name, this holds the container width and serves as the right edge of the
		// visible area in the scans below.
		int mPageWidth = this.getWidth();;
		View pageToRemove = jazzyViewPager.findViewFromObject(Page_index);
		if (pageToRemove == null) {
			mIsAnimating = false;
			return;
		}
		int pageWidth = pageToRemove.getWidth();
		int pageCount = jazzyViewPager.getAdapter().getCount();

		Rect rc = new Rect();
		pageToRemove.getGlobalVisibleRect(rc);
		int pageToRemove_y = rc.top;
		int pageToRemove_x = rc.left;
		removeView.getGlobalVisibleRect(rc);
		int mRemoveView_x = rc.left;
		int mRemoveView_y = rc.top;

		// 待删除Page移动距离
		int maxTranslateX = mRemoveView_x - pageToRemove_x
				- pageToRemove.getWidth() / 2 / 2;
		// Each target is the distance from the page's top-left corner to the remove view's corner,
		// less a quarter of the page's size; for example a page at left 100 and width 400 moving
		// to a view at left 600 gives 600 - 100 - 100 = 400.
		int maxTranslateY = mRemoveView_y - pageToRemove_y
				- pageToRemove.getHeight() / 2 / 2;
		ValueAnimator animator_x = ValueAnimator.ofFloat(0, maxTranslateX)
				.setDuration(500);
		ValueAnimator animator_y = ValueAnimator.ofFloat(0, maxTranslateY)
				.setDuration(500);
		animator_x.addUpdateListener(new ViewTranslateXListener(this, pageToRemove));
		animator_y.addUpdateListener(new ViewTranslateYListener(this, pageToRemove));

		// 待删除Page透明度变化
		ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.2f)
				.setDuration(500);
		alphaAnimator.addUpdateListener(new ViewAlphaListener(this, pageToRemove));

		// 待删除Page缩放动画
		ValueAnimator animatorScale = ValueAnimator.ofFloat(1.0f, 0.5f)
				.setDuration(500);
		animatorScale.addUpdateListener(new ViewScaleListener(this, pageToRemove));

		// 待删除Page旋转
		ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0, 90 * 3)
				.setDuration(500);
		rotateAnimator.addUpdateListener(new ViewRotateListener(this, pageToRemove));

		// There are three cases: if the page is not last, the later pages shift left; if it is
		// last and has a predecessor, the earlier pages shift right; otherwise only the page
		// itself animates.
		if (Page_index < pageCount - 1) {
			int maxIndex = Page_index;
			// The scan stops at the first page that would still be past the container's right edge
			// after shifting left by one page width. Pages that are not instantiated (null) never
			// stop it, so maxIndex is the last page to animate.
			for (int i = Page_index + 1; i < pageCount; i++) {
				View pageView = jazzyViewPager.findViewFromObject(i);
				if (pageView != null
						&& pageView.getLeft() + mXOffset
								- mViewPager.getScrollX() - pageWidth >= mPageWidth) {
					break;
				}
				maxIndex = i;
			}
			// page回缩动画
			ValueAnimator shrinkAnimator = ValueAnimator.ofInt(0, -pageWidth)
					.setDuration(500);
			// The listener gets the range Page_index to maxIndex and the shift, which runs from 0
			// to minus one page width.
			shrinkAnimator.addUpdateListener(new NextPageShiftListener(this, Page_index, maxIndex, jazzyViewPager));

			// 其他View应用透明动画
			View nextX_1View = jazzyViewPager.findViewFromObject(Page_index + 1);
			// These start values apply to the page right after the removed one, which may be null
			// if that page is not instantiated.
			ValueAnimator animatorAlpha = ValueAnimator.ofFloat(0.5f, 1.0f)
					.setDuration(500);
			animatorAlpha.addUpdateListener(new NextPageFadeListener(this, nextX_1View));
			// 其他View应用缩放动画
			ValueAnimator animatorScale_1 = ValueAnimator.ofFloat(0.8f, 1.0f)
					.setDuration(500);
			animatorScale_1.addUpdateListener(new NextPageScaleListener(this, nextX_1View));
			AnimatorSet aniOut = new AnimatorSet();
			// The caller's listener is wrapped into the set's listener, and all eight animators
			// start together.
			aniOut.addListener(new NextRemoveAnimatorListener(this, listener));
			aniOut.playTogether(animator_x, animator_y, alphaAnimator,
					rotateAnimator, animatorScale, shrinkAnimator,
					animatorAlpha, animatorScale_1);
			aniOut.start();
		} else if (Page_index == pageCount - 1 && Page_index - 1 >= 0) {
			int maxIndex = Page_index;
			// This is the mirror scan: it stops at the first earlier page whose right edge would
			// still be at or left of 0 after shifting right by one page.
			for (int i = Page_index - 1; i >= 0; i--) {
				View pageView = jazzyViewPager.findViewFromObject(i);
				if (pageView != null
						&& pageView.getRight() + mXOffset
								- mViewPager.getScrollX() + pageWidth <= 0) {
					break;
				}
				maxIndex = i;
			}
			// page回缩动画
			ValueAnimator shrinkAnimator = ValueAnimator.ofInt(0, pageWidth)
					.setDuration(500);
			shrinkAnimator.addUpdateListener(new PrevPageShiftListener(this, Page_index, maxIndex, jazzyViewPager));

			// 其他View应用透明动画
			View nextX_1View = jazzyViewPager.findViewFromObject(Page_index - 1);
			ValueAnimator animatorAlpha = ValueAnimator.ofFloat(0.5f, 1.0f)
					.setDuration(500);
			animatorAlpha.addUpdateListener(new PrevPageFadeListener(this, nextX_1View));
			// 其他View应用缩放动画
			ValueAnimator animatorScale_1 = ValueAnimator.ofFloat(0.8f, 1.0f)
					.setDuration(500);
			animatorScale_1.addUpdateListener(new PrevPageScaleListener(this, nextX_1View));
			AnimatorSet aniOut = new AnimatorSet();
			aniOut.addListener(new PrevRemoveAnimatorListener(this, listener));
			aniOut.playTogether(animator_x, animator_y, alphaAnimator,
					rotateAnimator, animatorScale, shrinkAnimator,
					animatorAlpha, animatorScale_1);
			aniOut.start();
		} else {
			AnimatorSet aniOut = new AnimatorSet();
			aniOut.addListener(new RemoveAnimatorListener(this, listener));
			aniOut.playTogether(animator_x, animator_y, alphaAnimator,
					rotateAnimator, animatorScale);
			aniOut.start();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		x = ev.getX();
		y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP: {
			float dx = Math.abs(x - mDownX);
			float dy = Math.abs(y - mDownY);
			// A tap is movement under the touch slop on both axes; it is consumed here, so the
			// host pager never receives that ACTION_UP.
			if (dx < mTouchSlop && dy < mTouchSlop) {
				handleClick2(x, y);
				return true;
			}
		}
		}

		// All other events go to the host pager in this container's coordinates, or through normal
		// dispatch when there is no host.
		return mHostViewPager != null ? mHostViewPager.dispatchTouchEvent(ev)
				: super.dispatchTouchEvent(ev);
	}

	private void handleClick2(float x, float y) {
		// Taps outside the pager's vertical span, or made when there is no host, are ignored.
		if (y > mViewPager.getTop() && y < mViewPager.getBottom()
				&& mHostViewPager != null) {

			// clicked past the point mViewPager clips
			// let mHostViewPager advance.
			// notes:
			// 1. setting nextItem should handle smoothScroll
			// 2. should handle out-of-bound

			// Current Rendered Item
			final int currentItem = mHostViewPager.getCurrentItem();

			if (x < mViewPager.getLeft()) {
				// Left neighbor
				final int xOffset = mViewPager.getLeft() - (int) x;
				// The page count is rounded up: with the pager's left at 120 and width 480, a tap
				// at x 50 gives an offset of 70, so 0 pages with a remainder, which becomes 1 page
				// back.
				int pageOffset = xOffset / mViewPager.getWidth();
				if ((xOffset % mViewPager.getWidth()) != 0) {
					++pageOffset;
				}
				final int nextItem = currentItem - pageOffset;
				// A target before the first page is ignored rather than clamped.
				if (nextItem >= 0) {
					mHostViewPager.setCurrentItem(nextItem, true);
				}

			} else if (x > mViewPager.getRight()) {
				// Right neighbor
				final int xOffset = (int) x - mViewPager.getRight();
				int pageOffset = xOffset / mViewPager.getWidth();
				if ((xOffset % mViewPager.getWidth()) != 0) {
					++pageOffset;
				}
				final int nextItem = currentItem + pageOffset;
				// A target past the last adapter item is likewise ignored.
				if (nextItem < mHostViewPager.getAdapter().getCount()) {
					mHostViewPager.setCurrentItem(nextItem, true);
				}
			} else {
				// mCurrentItem
				if (mListener != null)
					mListener.onClick(mViewPager);
			}
		}
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Without this, the neighbouring pages drawn outside the pager's bounds would be cut off
		// by the container.
		setClipChildren(false);
		setClickable(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The pager is looked up by id after inflation, and setViewPager can replace it later.
		mViewPager = (ViewPager) findViewById(R.id.anchor_pagers);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mViewPager != null)
			mXOffset = (getWidth() - mViewPager.getWidth()) / 2;
	}

	public void setHostViewPager(ViewPager viewPager) {
		mHostViewPager = viewPager;
	}

	public void setOnViewPagerClickListener(OnClickListener listener) {
		mListener = listener;
	}

	public void setViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

}
