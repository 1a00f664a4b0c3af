/*
 * Opens the category grid menu as a popup under the title bar, creating it on the first click and
 * reusing it afterwards. It also turns the title arrow up, shows the background view after 200 ms,
 * and registers the listener that undoes both when the popup closes.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class TitleBarClickListener implements View.OnClickListener {

	final FindingsBroadcasterListFragment listFragment;

	TitleBarClickListener(
			FindingsBroadcasterListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public void onClick(View view) {
		if (listFragment.popupWindow == null) {
			// -1 and -2 are the platform's MATCH_PARENT width and WRAP_CONTENT height.
			listFragment.popupWindow = new PopupWindow(
					listFragment.viewGridMenu, -1, -2);
			listFragment.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			listFragment.popupWindow.setFocusable(true);
			listFragment.popupWindow.setOutsideTouchable(false);
			listFragment.popupWindow
					.setBackgroundDrawable(listFragment
							.getResources()
							.getDrawable(R.color.transparent));
		}
		listFragment.popupWindow.showAsDropDown(listFragment.top_bar);
		listFragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, R.drawable.title_bar_up, 0);
		listFragment.popupBg.postDelayed(new ShowPopupBgRunnable(TitleBarClickListener.this), 200L);
		// A new dismiss listener is set on every open, replacing the previous one.
		listFragment.popupWindow.setOnDismissListener(new PopupDismissListener(TitleBarClickListener.this));
	}
}
