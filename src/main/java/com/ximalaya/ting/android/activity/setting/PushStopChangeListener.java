package com.ximalaya.ting.android.activity.setting;

import android.widget.CompoundButton;

/**
 * Do-not-disturb switch: keeps the choice and shows the saved time window while it is on.
 */
class PushStopChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PushSettingActivity activity;

    PushStopChangeListener(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.isPush = isChecked;
        activity.saveIsPush(isChecked, "isPush");
        if (isChecked) {
            activity.pushtime.setText(activity.getTimeViewText(activity.durtion[0], activity.durtion[1]));
        } else {
            activity.pushtime.setText("");
        }
    }
}
