package com.ximalaya.ting.android.animation;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll over the same duration, so a pager given it by reflection
 * changes pages at a fixed pace whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {

	/** 每次翻页的时长(毫秒) */
	private static final int DURATION = 600;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
