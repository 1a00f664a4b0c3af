/*
 * Reverses the open state of the filter popup when it closes. It turns the title arrow down at
 * once and hides the dim background 200 ms later through a posted runnable.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingsBroadcasterNewPopupDismissListener implements PopupWindow.OnDismissListener {
    final FindingsBroadcasterNewPopupClickListener listener;

    FindingsBroadcasterNewPopupDismissListener(FindingsBroadcasterNewPopupClickListener owner) {
        listener = owner;
    }

    @Override
    public void onDismiss() {
        listener.fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_down, 0);
        listener.fragment.popupBg.postDelayed(new FindingsBroadcasterNewPopupHideRunnable(this), 200);
    }
}
