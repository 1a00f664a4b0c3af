/*
 * Dialog button handler created by the upload activity's check-code task. Whatever button index is
 * pressed, it opens the phone-binding screen for a result and tags the request with its origin.
 */
package com.ximalaya.ting.android.activity.recording;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.activity.homepage.BindIPhoneActivity;

class BindPhoneDialogListener implements DialogInterface.OnClickListener {
   final RecordingUpLoadActivity.CheckCodeTask outter;

   BindPhoneDialogListener(RecordingUpLoadActivity.CheckCodeTask outter) {
      this.outter = outter;
   }

   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent(outter.activity, BindIPhoneActivity.class);
      intent.putExtra("FROM", "RecordingUpLoadActivity");
      // The binding screen's result comes back to the upload activity under request code 5.
      outter.activity.startActivityForResult(intent, 5);
   }
}
