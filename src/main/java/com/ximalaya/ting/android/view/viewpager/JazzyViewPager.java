package com.ximalaya.ting.android.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;

/**
 * ViewPager that animates the two pages of a swipe: with ZoomIn the page that leaves shrinks
 * towards maxZoom and the one that arrives grows back, optionally fading as well. The adapter
 * registers each page object with setObjectForPosition so the pager can find its view.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, ZoomIn
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private boolean mFadeEnabled = false;
	private float mMaxZoom = 0.5f;
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	/** Smallest scale a page reaches while it leaves, e.g. 0.8 */
	public void setMaxZoom(float maxZoom) {
		mMaxZoom = maxZoom;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/** The page view at position, or null when that page has no view now. */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		PagerAdapter adapter = getAdapter();
		if (o == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (adapter.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (mEffect == TransitionEffect.ZoomIn) {
			animateZoom(left, 1 - positionOffset);
			animateZoom(right, positionOffset);
		}
		if (mFadeEnabled) {
			if (left != null) {
				ViewHelper.setAlpha(left, 1 - positionOffset);
			}
			if (right != null) {
				ViewHelper.setAlpha(right, positionOffset);
			}
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	/** shown is 1 for a page fully in place and 0 for one fully out. */
	private void animateZoom(View page, float shown) {
		if (page == null) {
			return;
		}
		float scale = mMaxZoom + (1 - mMaxZoom) * shown;
		ViewHelper.setPivotX(page, page.getMeasuredWidth() * 0.5f);
		ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
		ViewHelper.setScaleX(page, scale);
		ViewHelper.setScaleY(page, scale);
	}
}
