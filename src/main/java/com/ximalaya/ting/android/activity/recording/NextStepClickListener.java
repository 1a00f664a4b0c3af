/*
 * Moves from the save screen to the upload screen. It joins the chosen tags into one
 * comma-separated string and stores it on the sound info. That info goes into the session under
 * uploadSoundInfo, and the upload activity is started for a result with the activity id.
 */
package com.ximalaya.ting.android.activity.recording;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.util.Session;

import java.util.Iterator;

class NextStepClickListener implements View.OnClickListener {
   final RecordingSaveActivity activity;

   NextStepClickListener(RecordingSaveActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      Intent intent = new Intent();
      intent.putExtra("activity_id", activity.mActivityId);
      intent.setClass(activity, RecordingUpLoadActivity.class);
      String s = "";
      Iterator iterator = activity.cTag.iterator();

      // join the chosen tags with commas
      while(iterator.hasNext()) {
         String tag = (String)iterator.next();
         // For tags a, b and c, s grows from "" to "a", then "a,b", then "a,b,c"; with no tags it
         // stays empty.
         if(!"".equals(s)) {
            tag = s + "," + tag;
         }

         s = tag;
      }

      activity.soundsInfo.tags = s;
      Session.getSession().put("uploadSoundInfo", activity.soundsInfo);
      activity.startActivityForResult(intent, 0);
   }
}
