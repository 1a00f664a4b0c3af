package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * The do-not-disturb row opens the time window while do-not-disturb is on.
 */
class PushStopTimeClickListener implements View.OnClickListener {
    final PushSettingActivity activity;

    PushStopTimeClickListener(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isPush) {
            activity.showTimeWindow();
        }
    }
}
