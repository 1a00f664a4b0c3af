/*
 * Forwards each click on a view to the upload activity's action method, passing only the clicked
 * view's id.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

class ActionClickListener implements View.OnClickListener{
    final RecordingUpLoadActivity activity;

    ActionClickListener(RecordingUpLoadActivity activity) {
        this.activity = activity;
    }

   public void onClick(View v) {
      activity.action(v.getId());
   }
}
