/*
 * Receives the verification-code dialog's buttons for the check-code task. Confirming stores the
 * typed code in soundsInfo.checkCode and calls uploadSoundMethod; the change button does nothing.
 */
package com.ximalaya.ting.android.activity.recording;

import com.ximalaya.ting.android.view.MyVerificationCodeDialogFragment;

class VerificationCodeListener implements MyVerificationCodeDialogFragment.DialogFragmenButtonClickListener {
   final RecordingUpLoadActivity.CheckCodeTask outter;

   VerificationCodeListener(RecordingUpLoadActivity.CheckCodeTask outter) {
      this.outter = outter;
   }

   public void onAffirmButtonClick(String input) {
      // The code is stored before the upload call runs, so that call can read it.
      outter.activity.soundsInfo.checkCode = input;
      outter.activity.uploadSoundMethod();
   }

   public void onChangeButtonClick() {
   }
}
