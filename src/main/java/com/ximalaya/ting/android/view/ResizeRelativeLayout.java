/*
 * A RelativeLayout that passes each size change to an optional listener after the superclass has
 * handled it, for example so a screen can react when the layout shrinks.
 */
package com.ximalaya.ting.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	public ResizeRelativeLayout(Context context) {
		super(context);
	}
	private OnResizeListener mListener;
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}
	public interface OnResizeListener {
		public void OnResize(int w, int h, int oldw, int oldh);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		// Without a listener the size change is handled only by the superclass.
		if(mListener != null) { 
			mListener.OnResize(w, h, oldw, oldh);
		}

	}
}
