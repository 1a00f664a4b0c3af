/*
 * Toggles sharing to Qzone. If QQ is unbound it starts binding with code 13, the same code as QQ
 * Weibo; otherwise the icon flips to the opposite of isShareQzone.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

class QzoneShareClickListener implements View.OnClickListener {
   final RecordingUpLoadActivity activity;

   QzoneShareClickListener(RecordingUpLoadActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if(activity.isBindQQ == 0) {
         activity.goBind(13);
      } else if(!activity.isShareQzone) {
         activity.refreshQzoneShareIcon(true);
      } else {
         activity.refreshQzoneShareIcon(false);
      }
   }
}
