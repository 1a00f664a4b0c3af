/*
 * Toggles sharing to QQ Weibo on the upload screen. If QQ is unbound (isBindQQ is 0), it starts
 * binding with code 13; otherwise the share icon flips to the opposite of isShareQQWeibo.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

class QQWeiboShareClickListener implements View.OnClickListener {
   final RecordingUpLoadActivity activity;

   QQWeiboShareClickListener(RecordingUpLoadActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if(activity.isBindQQ == 0) {
         activity.goBind(13);
      } else if(!activity.isShareQQWeibo) {
         activity.refreshQQWeiboShareIcon(true);
      } else {
         activity.refreshQQWeiboShareIcon(false);
      }
   }
}
