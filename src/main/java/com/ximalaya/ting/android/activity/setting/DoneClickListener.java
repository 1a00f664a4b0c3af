package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Done button of the push settings; closing saves them.
 */
class DoneClickListener implements View.OnClickListener {
    final PushSettingActivity activity;

    DoneClickListener(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
