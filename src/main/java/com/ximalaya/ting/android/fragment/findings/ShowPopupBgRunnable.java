/*
 * Shows the background view behind the category popup; it is posted 200 ms after the popup opens
 * and skipped if the fragment is detached.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class ShowPopupBgRunnable implements Runnable {

	final TitleBarClickListener clickListener;
	
	ShowPopupBgRunnable(
			TitleBarClickListener titleBarClickListener) {
		clickListener = titleBarClickListener;
	}

	@Override
	public void run() {
		if (clickListener.listFragment.isAdded())
			clickListener.listFragment.popupBg.setVisibility(View.VISIBLE);
	}

}
