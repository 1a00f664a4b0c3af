/*
 * Routes a click on its view into BindActivity's normal back handling, as if Back were pressed.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class BindBackClickListener implements View.OnClickListener {
    final BindActivity activity;

    BindBackClickListener(BindActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
