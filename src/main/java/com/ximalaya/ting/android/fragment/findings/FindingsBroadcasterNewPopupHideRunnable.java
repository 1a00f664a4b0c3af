/*
 * Hides the dim background behind the filter popup. It is posted 200 ms after the popup is
 * dismissed and reaches the fragment through the dismiss listener and its click listener.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsBroadcasterNewPopupHideRunnable implements Runnable {
    final FindingsBroadcasterNewPopupDismissListener listener;

    FindingsBroadcasterNewPopupHideRunnable(FindingsBroadcasterNewPopupDismissListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        // Delayed run; skip once detached.
        if (listener.listener.fragment.isAdded()) {
            listener.listener.fragment.popupBg.setVisibility(View.GONE);
        }
    }
}
