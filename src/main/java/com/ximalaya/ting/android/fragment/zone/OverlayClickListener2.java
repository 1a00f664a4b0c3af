/*
 * On a tap, asks PostFragment to hide its extra views and then makes the view with id overlay
 * visible.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * 覆盖层点击监听器
 */
class OverlayClickListener2 implements View.OnClickListener {

	final PostFragment fragment;
	
	OverlayClickListener2(final PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideExtraViews();
		fragment.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
	}
	
}
