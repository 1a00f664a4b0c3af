/*
 * Handles a tap on a category label in the save screen. It flips that label's selected state and
 * colour, clears the previously chosen label, and then records the new choice on the activity. The
 * activity's flag field holds the chosen index into plist, and the clicked view's id is used as
 * that index.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

class CategoryClickListener implements View.OnClickListener {
   final RecordingSaveActivity activity;
   final TextView tagView;

   CategoryClickListener(RecordingSaveActivity activity, TextView ctv) {
      this.activity = activity;
      this.tagView = ctv;
   }

   public void onClick(View v) {
      v.getId();
      if(tagView.isSelected()) {
         tagView.setSelected(false);
         tagView.setTextColor(activity.getResources().getColor(R.color.recording_label));
      } else {
         tagView.setSelected(true);
         tagView.setTextColor(activity.getResources().getColor(R.color.white));
      }

      // deselect the previously chosen category
      if(activity.flag != -1 && activity.flag != v.getId()) {
         ((TextView)activity.cListTextViews.get(activity.flag)).setSelected(false);
         ((TextView)activity.cListTextViews.get(activity.flag)).setTextColor(activity.getResources().getColor(R.color.recording_label));
      }

      // flag is -1 before any category is picked; after this line it equals the clicked view's id.
      activity.flag = v.getId();
      activity.pstr = activity.plist.get(activity.flag).getName();
      activity.soundsInfo.categoryId = activity.plist.get(activity.flag).getId();
      // Child types are loaded for the new index only after soundsInfo already carries the
      // category id.
      activity.initChildType(activity.flag);
   }
}
