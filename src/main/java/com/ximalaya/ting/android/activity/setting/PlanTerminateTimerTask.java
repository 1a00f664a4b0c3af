package com.ximalaya.ting.android.activity.setting;

import java.util.TimerTask;

/**
 * Ticks once a second: shows the seconds left, and stops ticking when none are left.
 */
class PlanTerminateTimerTask extends TimerTask {
    final PlanTerminateActivity activity;

    PlanTerminateTimerTask(PlanTerminateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.updateTimeLeftView(activity.getTimeLeft())) {
            cancel();
        }
    }
}
