/*
 * Hides the background view behind the category popup once the posted delay after dismissal ends,
 * and does nothing if the list fragment is detached.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class HidePopupBgRunnable implements Runnable {
	final PopupDismissListener dismissListener;
	
	HidePopupBgRunnable(PopupDismissListener popupDismissListener) {
		dismissListener = popupDismissListener;
	}

	@Override
	public void run() {
		if (dismissListener.clickListener.listFragment.isAdded())
			dismissListener.clickListener.listFragment.popupBg
					.setVisibility(View.GONE);
	}
}
