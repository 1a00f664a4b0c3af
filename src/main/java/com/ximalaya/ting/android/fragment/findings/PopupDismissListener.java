/*
 * When the category popup closes, turns the title arrow back to the down icon and hides the
 * background view 200 ms later, the same delay used when it was shown.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final TitleBarClickListener clickListener;

	PopupDismissListener(
			TitleBarClickListener titleBarClickListener) {
		super();
		clickListener = titleBarClickListener;
	}

	@Override
	public void onDismiss() {
		clickListener.listFragment.topTextView
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.title_bar_down, 0);
		clickListener.listFragment.popupBg.postDelayed(new HidePopupBgRunnable(
				PopupDismissListener.this), 200L);
	}

}
