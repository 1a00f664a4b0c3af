/*
 * Opens the category filter popup under the top bar of the broadcaster grid screen. The
 * PopupWindow is created once around the grid menu and reused. Each open shows it, points the
 * title arrow up and schedules the dim background to appear after 200 ms.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingsBroadcasterPopupClickListener implements View.OnClickListener {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterPopupClickListener(FindingsBroadcasterFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow == null) {
            fragment.popupWindow = new PopupWindow(fragment.viewGridMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            fragment.popupWindow.setFocusable(true);
            fragment.popupWindow.setOutsideTouchable(false);
            fragment.popupWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.color.transparent));
        }
        fragment.popupWindow.showAsDropDown(fragment.top_bar);
        fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_up, 0);
        fragment.popupBg.postDelayed(new FindingsBroadcasterPopupShowRunnable(this), 200);
        // A new dismiss listener replaces the previous one on each open, so closing the popup
        // always reverses the latest open.
        fragment.popupWindow.setOnDismissListener(new FindingsBroadcasterPopupDismissListener(this));
    }
}
