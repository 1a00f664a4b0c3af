/*
 * Toggles a preset child tag of the category at position. Selecting adds its text to the tag
 * editor under the view id. Deselecting removes it from both the editor and the tag list. Either
 * way, message 1 is then sent to the activity's handler.
 */
package com.ximalaya.ting.android.activity.recording;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;

class RecordingTagToggleListener implements View.OnClickListener {
   final RecordingSaveActivity activity;
   final TextView tagView;
   final int position;

   RecordingTagToggleListener(RecordingSaveActivity activity, TextView tagView, int position) {
      this.activity = activity;
      this.tagView = tagView;
      this.position = position;
   }

   public void onClick(View v) {
      String tag = ((TextView)v).getText().toString().trim();
      if(tagView.isSelected()) {
         tagView.setSelected(false);
         activity.deleteTagToEditText(v);
         tagView.setTextColor(activity.getResources().getColor(R.color.recording_label));
         activity.removeTag(tag);
      } else {
         // A selection is refused once allTag is exactly 5. The early return also skips the
         // handler message.
         if(activity.allTag == 5) {
            Toast.makeText(activity, "最多只能有5个标签", Toast.LENGTH_LONG).show();
            return;
         }

         // View ids are one-based indexes into the category's tag array, so id 1 picks
         // getChildTags()[0].
         activity.addTagToEditText(activity.plist.get(position).getChildTags()[v.getId() - 1], v.getId());
         tagView.setSelected(true);
         tagView.setTextColor(activity.getResources().getColor(R.color.white));
      }

      if(activity.flag != -1 && activity.flag != v.getId()) {
         ;
      }

      // Message 1 follows both select and deselect, but not a refused sixth tag.
      Message msg = new Message();
      msg.what = 1;
      activity.myHandler.sendMessage(msg);
   }
}
