/*
 * When the filter popup closes, turns the title arrow back down at once and posts a runnable that
 * hides the dim background 200 ms later.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingsBroadcasterPopupDismissListener implements PopupWindow.OnDismissListener {
    final FindingsBroadcasterPopupClickListener listener;

    FindingsBroadcasterPopupDismissListener(FindingsBroadcasterPopupClickListener owner) {
        listener = owner;
    }

    @Override
    public void onDismiss() {
        listener.fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_down, 0);
        listener.fragment.popupBg.postDelayed(new FindingsBroadcasterPopupHideRunnable(this), 200);
    }
}
