package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the about screen.
 */
class AboutBackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
