package com.ximalaya.ting.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that drags a second pager along with it: while this one scrolls, the joined pager
 * scrolls by the same fraction of its own page width, and it settles on the same page.
 */
public class ConjuctionViewPager extends ViewPager {

	private ViewPager mConjuction;

	public ConjuctionViewPager(Context context) {
		super(context);
	}

	public ConjuctionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setConjuctionViewPager(ViewPager viewPager) {
		mConjuction = viewPager;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (mConjuction == null || mConjuction.getAdapter() == null
				|| mConjuction.getAdapter().getCount() <= position) {
			return;
		}
		if (offsetPixels == 0) {
			// Settled: the joined pager rests on the same page.
			if (mConjuction.isFakeDragging()) {
				mConjuction.endFakeDrag();
			}
			if (mConjuction.getCurrentItem() != position) {
				mConjuction.setCurrentItem(position, false);
			}
			return;
		}
		int pageWidth = mConjuction.getWidth() - mConjuction.getPaddingLeft()
				- mConjuction.getPaddingRight() + mConjuction.getPageMargin();
		int target = (int) ((position + offset) * pageWidth);
		if (!mConjuction.isFakeDragging() && !mConjuction.beginFakeDrag()) {
			return;
		}
		mConjuction.fakeDragBy(mConjuction.getScrollX() - target);
	}
}
