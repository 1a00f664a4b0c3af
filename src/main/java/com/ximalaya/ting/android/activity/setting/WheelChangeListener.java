package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.view.wheel.OnWheelChangedListener;
import com.ximalaya.ting.android.view.wheel.WheelView;

/**
 * A turn of the start (index 0) or length (index 1) wheel shows the window it makes.
 */
class WheelChangeListener implements OnWheelChangedListener {
    final PushSettingActivity activity;
    final int arrayIndex;

    WheelChangeListener(PushSettingActivity activity, int arrayIndex) {
        this.activity = activity;
        this.arrayIndex = arrayIndex;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int[] values = activity.returnStartAndEnd();
        activity.pushDurtionTime.setText(activity.getTimeViewText(values[0], values[1]));
    }
}
