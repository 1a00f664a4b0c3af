/*
 * Runnable that, when run, calls finish() on mContext of the activity held by the given
 * ReportActivityRef.
 */
package com.ximalaya.ting.android.activity.report;

class ReportFinishRunnable implements Runnable {
    final ReportActivity.ReportActivityRef activityRef;

    ReportFinishRunnable(ReportActivity.ReportActivityRef activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void run() {
        activityRef.activity.mContext.finish();
    }
}
