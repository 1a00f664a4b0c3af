/*
 * On a click, runs the upload activity's next-step action, but only when OneClickHelper's onClick
 * returns true for that view.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

class NextButtonClickListener implements View.OnClickListener {
    final RecordingUpLoadActivity activity;

    NextButtonClickListener(RecordingUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (OneClickHelper.getInstance().onClick(v)) {
            activity.toDoNextButton();
        }
    }
}
