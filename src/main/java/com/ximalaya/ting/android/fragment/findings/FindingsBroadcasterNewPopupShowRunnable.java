package com.ximalaya.ting.android.fragment.findings;

class FindingsBroadcasterNewPopupShowRunnable implements Runnable {
    final FindingsBroadcasterNewPopupClickListener listener;

    FindingsBroadcasterNewPopupShowRunnable(FindingsBroadcasterNewPopupClickListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        // Delayed run; skip once detached. 0 is View.VISIBLE.
        if (listener.fragment.isAdded()) {
            listener.fragment.popupBg.setVisibility(0);
        }
    }
}
