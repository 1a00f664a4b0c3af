package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the push settings; closing saves them.
 */
class PushBackListener implements View.OnClickListener {
    final PushSettingActivity activity;

    PushBackListener(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
