/*
 * Shows the dim background behind the filter popup. It is posted 200 ms after the popup opens and
 * reaches the fragment through the click listener that opened it.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsBroadcasterNewPopupShowRunnable implements Runnable {
    final FindingsBroadcasterNewPopupClickListener listener;

    FindingsBroadcasterNewPopupShowRunnable(FindingsBroadcasterNewPopupClickListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        // Delayed run; skip once detached.
        if (listener.fragment.isAdded()) {
            listener.fragment.popupBg.setVisibility(View.VISIBLE);
        }
    }
}
