/*
 * Hides the dim background of the filter popup. It runs 200 ms after dismissal and reaches the
 * fragment through the dismiss listener and its click listener.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsBroadcasterPopupHideRunnable implements Runnable {
    final FindingsBroadcasterPopupDismissListener listener;

    FindingsBroadcasterPopupHideRunnable(FindingsBroadcasterPopupDismissListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        // Delayed run; skip when the fragment is gone.
        if (listener.listener.fragment.isAdded()) {
            listener.listener.fragment.popupBg.setVisibility(View.GONE);
        }
    }
}
