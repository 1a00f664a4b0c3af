package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the sleep timer screen.
 */
class ReturnButtonListener implements View.OnClickListener {
    final PlanTerminateActivity activity;

    ReturnButtonListener(PlanTerminateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
