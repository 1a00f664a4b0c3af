package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Done button of the change-password screen: sends the passwords; the server checks them.
 */
class ModifyPwdSubmitListener implements View.OnClickListener {
    final ModifyPwdActivity activity;

    ModifyPwdSubmitListener(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new ModifyPwdTask().myexec();
    }
}
