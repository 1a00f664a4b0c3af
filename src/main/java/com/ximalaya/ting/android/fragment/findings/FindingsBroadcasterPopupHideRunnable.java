package com.ximalaya.ting.android.fragment.findings;

class FindingsBroadcasterPopupHideRunnable implements Runnable {
    final FindingsBroadcasterPopupDismissListener listener;

    FindingsBroadcasterPopupHideRunnable(FindingsBroadcasterPopupDismissListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        // Delayed run; skip when the fragment is gone. 8 is View.GONE.
        if (listener.listener.fragment.isAdded()) {
            listener.listener.fragment.popupBg.setVisibility(8);
        }
    }
}
