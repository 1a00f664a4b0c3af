package com.ximalaya.ting.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * ScrollView whose content can be pulled down past the top, by at most the max scroll height,
 * showing what lies above it (e.g. the hidden top of a background image); on release it springs
 * back.
 */
public class StretchScrollView extends ScrollView {

	private int mMaxScrollHeight;
	private float mStartY = -1;

	public StretchScrollView(Context context) {
		super(context);
	}

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxScrollHeight(int height) {
		mMaxScrollHeight = height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (child == null || mMaxScrollHeight <= 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (getScrollY() == 0) {
				if (mStartY < 0) {
					mStartY = ev.getY();
				}
				// Half the finger's way, up to the limit.
				float stretch = Math.min(mMaxScrollHeight, (ev.getY() - mStartY) / 2);
				if (stretch > 0) {
					ViewHelper.setTranslationY(child, stretch);
					return true;
				}
				ViewHelper.setTranslationY(child, 0);
			} else {
				mStartY = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (ViewHelper.getTranslationY(child) != 0) {
				ObjectAnimator.ofFloat(child, "translationY", ViewHelper.getTranslationY(child), 0)
						.setDuration(300).start();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
