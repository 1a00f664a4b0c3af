/*
 * Click handler for the popup's cancel button: it dismisses the PostFragment.PopupWindows it was
 * built with and does nothing else.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

/**
 * 取消按钮点击监听器
 */
class CancelPopupClickListener implements View.OnClickListener {

	final PostFragment.PopupWindows windows;
	final PostFragment fragment;
	
	CancelPopupClickListener(final PostFragment.PopupWindows windows, final PostFragment fragment) {
		this.windows = windows;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		windows.dismiss();
	}
	
}
