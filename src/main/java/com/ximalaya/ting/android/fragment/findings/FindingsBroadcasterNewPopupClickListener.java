/*
 * Opens the category filter popup below the top bar. On first use it builds the PopupWindow around
 * the fragment's grid menu. Each time, it shows the popup, turns the title arrow up and shows the
 * dim background 200 ms later. A new dismiss listener is attached on every open to undo these
 * steps.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingsBroadcasterNewPopupClickListener implements View.OnClickListener {
    final FindingsBroadcasterFragmentNew fragment;

    FindingsBroadcasterNewPopupClickListener(FindingsBroadcasterFragmentNew owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        // Built once and reused.
        if (fragment.popupWindow == null) {
            fragment.popupWindow = new PopupWindow(fragment.viewGridMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            fragment.popupWindow.setFocusable(true);
            fragment.popupWindow.setOutsideTouchable(false);
            fragment.popupWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.color.transparent));
        }
        fragment.popupWindow.showAsDropDown(fragment.top_bar);
        fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_up, 0);
        // The background appears only after the delay, and only if the fragment is still attached
        // when the runnable fires.
        fragment.popupBg.postDelayed(new FindingsBroadcasterNewPopupShowRunnable(this), 200);
        // Setting the listener replaces the one from any earlier open, so only one dismiss handler
        // is active.
        fragment.popupWindow.setOnDismissListener(new FindingsBroadcasterNewPopupDismissListener(this));
    }
}
