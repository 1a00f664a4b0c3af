/*
 * Toggles sharing to Renren. If it is unbound (isBindRenn is 0), it starts binding with code 14;
 * otherwise the icon flips to the opposite of isShareRenn.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;

class RennShareClickListener implements View.OnClickListener {
   final RecordingUpLoadActivity activity;

   RennShareClickListener(RecordingUpLoadActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if(activity.isBindRenn == 0) {
         activity.goBind(14);
      } else if(!activity.isShareRenn) {
         activity.refreshRennShareIcon(true);
      } else {
         activity.refreshRennShareIcon(false);
      }
   }
}
