/*
 * Cancels the save screen: result code 0 is Android's RESULT_CANCELED, then the activity closes.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

class SaveCancelClickListener implements View.OnClickListener {
   final RecordingSaveActivity activity;

   SaveCancelClickListener(RecordingSaveActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      activity.setResult(0);
      activity.finish();
   }
}
