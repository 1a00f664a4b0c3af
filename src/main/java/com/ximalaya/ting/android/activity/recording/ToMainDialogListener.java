/*
 * Dialog button handler from the check-code task. It calls the upload activity's turnToMain2 and
 * then dismisses the dialog, whatever button index was pressed.
 */
package com.ximalaya.ting.android.activity.recording;

import android.content.DialogInterface;

class ToMainDialogListener implements DialogInterface.OnClickListener {
   final RecordingUpLoadActivity.CheckCodeTask outter;

   ToMainDialogListener(RecordingUpLoadActivity.CheckCodeTask outter) {
      this.outter = outter;
   }

   public void onClick(DialogInterface dialog, int which) {
      outter.activity.turnToMain2();
      dialog.dismiss();
   }
}
