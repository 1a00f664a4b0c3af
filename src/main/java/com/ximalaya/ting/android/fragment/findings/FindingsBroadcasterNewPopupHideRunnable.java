package com.ximalaya.ting.android.fragment.findings;

class FindingsBroadcasterNewPopupHideRunnable implements Runnable {
    final FindingsBroadcasterNewPopupDismissListener listener;

    FindingsBroadcasterNewPopupHideRunnable(FindingsBroadcasterNewPopupDismissListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        // Delayed run; skip once detached. 8 is View.GONE.
        if (listener.listener.fragment.isAdded()) {
            listener.listener.fragment.popupBg.setVisibility(8);
        }
    }
}
