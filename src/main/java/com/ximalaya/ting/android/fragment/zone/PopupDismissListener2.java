/*
 * When the popup window closes, it also dismisses the fragment's dim-background dialog if one has
 * been created, so the dimming does not outlive the popup.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.PopupWindow;

/** 
 * PopupWindow的关闭事件的监听器对象
 */
class PopupDismissListener2 implements PopupWindow.OnDismissListener{
	
	final PostFragment.PopupWindows windows;
	
	final PostFragment fragment;
	
	PopupDismissListener2(final PostFragment.PopupWindows windows, final PostFragment fragment) {
		this.windows = windows;
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		if (windows.fragment.mDimBgDialog != null) {
			windows.fragment.mDimBgDialog.dismiss();
		}
	}	
}
