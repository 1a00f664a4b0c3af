package com.ximalaya.ting.android.activity.setting;

import android.widget.CompoundButton;

/**
 * Master push switch: keeps the choice and starts or stops the push service.
 */
class PushSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PushSettingActivity activity;

    PushSwitchChangeListener(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.saveIsPush(isChecked, "is_push_all");
        if (isChecked) {
            activity.pushAllOn();
        } else {
            activity.pushAllOff();
        }
    }
}
