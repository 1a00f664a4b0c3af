package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the downloaded-sounds list.
 */
class LocalRingtoneBackListener implements View.OnClickListener {
    final LocalRingtoneActivity activity;

    LocalRingtoneBackListener(LocalRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
