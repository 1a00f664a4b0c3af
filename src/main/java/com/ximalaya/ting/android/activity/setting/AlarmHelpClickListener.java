/*
 * Opens AlarmHelpingActivity on click and passes the count given at construction under the
 * "installed_apps" extra.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;

class AlarmHelpClickListener implements View.OnClickListener {
    final WakeUpSettingActivity activity;
    /**
     * The count is captured at construction, so later changes in the activity do not reach an
     * existing listener.
     */
    final int installedApps;

    AlarmHelpClickListener(WakeUpSettingActivity activity, int installedApps) {
        this.activity = activity;
        this.installedApps = installedApps;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AlarmHelpingActivity.class);
        intent.putExtra("installed_apps", this.installedApps);
        this.activity.startActivity(intent);
    }
}
