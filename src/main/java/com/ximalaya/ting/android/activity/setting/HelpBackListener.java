package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the help page.
 */
class HelpBackListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpBackListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
