/*
 * Removes a tag chip in two taps: the first tap on an unselected chip only selects it. The second
 * tap removes the chip from the tag row and the map, re-lays the row and lowers the tag count.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

class RecordingTagRemoveListener implements View.OnClickListener {
   final RecordingSaveActivity activity;

   RecordingTagRemoveListener(RecordingSaveActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      int i;
      String tag = ((TextView)v).getText().toString().trim();
      if(v.isSelected()) {
         // Ids of -1 or more are matched by text against the preset labels, so that label is
         // deselected too; lower ids skip the search.
         if(v.getId() >= -1) {
            for(i = 0; i < activity.listTextViews.size(); ++i) {
               // Only the first label whose trimmed text matches is reset; if none match,
               // removeTag is not called on this branch.
               if(tag.equals(activity.listTextViews.get(i).getText().toString().trim())) {
                  ((TextView)activity.listTextViews.get(i)).setSelected(false);
                  ((TextView)activity.listTextViews.get(i)).setTextColor(activity.getResources().getColor(R.color.recording_label));
                  activity.removeTag(tag);
                  break;
               }
            }
         } else {
            activity.removeTag(tag);
         }

         activity.lltag.removeView(v);
         activity.map.remove(Integer.valueOf(v.getId()));
         activity.move();
         // Lowering allTag frees a slot under the five-tag check in the toggle listener.
         --activity.allTag;
      } else {
         v.setSelected(true);
      }
   }
}
