/*
 * Shows the dim background of the filter popup 200 ms after it opens. It does nothing if the
 * fragment is no longer attached.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsBroadcasterPopupShowRunnable implements Runnable {
    final FindingsBroadcasterPopupClickListener listener;

    FindingsBroadcasterPopupShowRunnable(FindingsBroadcasterPopupClickListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        if (listener.fragment.isAdded()) {
            listener.fragment.popupBg.setVisibility(View.VISIBLE);
        }
    }
}
