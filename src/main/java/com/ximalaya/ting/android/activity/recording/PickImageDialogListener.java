/*
 * Handles the two-item image-source dialog. Item 0 opens the gallery picker and item 1 opens the
 * camera; any other index just closes the dialog.
 */
package com.ximalaya.ting.android.activity.recording;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

class PickImageDialogListener implements DialogInterface.OnClickListener {
   final RecordingUpLoadActivity activity;

   PickImageDialogListener(RecordingUpLoadActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      if(which == 0) {
         Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
         activity.startActivityForResult(intent, 0);
      } else if(which == 1) {
         Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
         // The camera writes its image to the activity's temp head file instead of returning it in
         // the result.
         intent.putExtra("output", Uri.fromFile(activity.getTempHeadFile()));
         // Request codes 0 (gallery) and 1 (camera) keep the two results apart.
         activity.startActivityForResult(intent, 1);
      }

      dialog.dismiss();
   }
}
