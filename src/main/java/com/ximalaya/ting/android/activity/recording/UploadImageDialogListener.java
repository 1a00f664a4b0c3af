/*
 * Handles the upload-image dialog: only item 0 calls uploadImage(1) on the activity. Every choice
 * then dismisses the dialog.
 */
package com.ximalaya.ting.android.activity.recording;

import android.content.DialogInterface;

class UploadImageDialogListener implements DialogInterface.OnClickListener {
   final RecordingUpLoadActivity activity;

   UploadImageDialogListener(RecordingUpLoadActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      if(which == 0) {
         activity.uploadImage(1);
      }

      dialog.dismiss();
   }
}
