/*
 * Cancels the upload screen: it sets result code 0, which is Android's RESULT_CANCELED, and closes
 * the activity.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

class UploadCancelClickListener implements View.OnClickListener {
   final RecordingUpLoadActivity activity;

   UploadCancelClickListener(RecordingUpLoadActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      activity.setResult(0);
      activity.finish();
   }
}
