/*
 * Routes a click on its view into the activity's normal back handling, as if Back were pressed.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WakeUpSettingActivity activity;

    BackClickListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
