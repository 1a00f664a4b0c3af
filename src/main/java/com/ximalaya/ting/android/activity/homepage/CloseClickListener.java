package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * Closes the user details card.
 */
class CloseClickListener implements View.OnClickListener {
    final OtherDetailActivity activity;

    CloseClickListener(OtherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
