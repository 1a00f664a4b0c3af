/*
 * Toggles sharing to Sina Weibo. If it is unbound (isBindSina is 0), it starts binding with code
 * 12; otherwise the icon flips to the opposite of isShareSinaWeibo.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

class SinaShareClickListener implements View.OnClickListener {
   final RecordingUpLoadActivity activity;

   SinaShareClickListener(RecordingUpLoadActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if(activity.isBindSina == 0) {
         activity.goBind(12);
      } else if(!activity.isShareSinaWeibo) {
         activity.refreshSinaShareIcon(true);
      } else {
         activity.refreshSinaShareIcon(false);
      }
   }
}
