package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back button of the change-password screen.
 */
class ModifyPwdBackListener implements View.OnClickListener {
    final ModifyPwdActivity activity;

    ModifyPwdBackListener(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
