package com.ximalaya.ting.android.activity.setting;

/**
 * Redraws the sleep timer rows on the UI thread after the time left changed.
 */
class PlanTerminateRefreshRunnable implements Runnable {
    final PlanTerminateActivity activity;

    PlanTerminateRefreshRunnable(PlanTerminateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.mAdapter.notifyDataSetChanged();
        }
    }
}
