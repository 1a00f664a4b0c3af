/*
 * Adds a typed tag when the editor's done action or a key-down event arrives. Tags over 15 bytes
 * are refused with a toast. A non-empty tag marks matching preset labels selected and is added
 * under a falling index.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;

class TagEditorActionListener implements TextView.OnEditorActionListener {
   final RecordingSaveActivity activity;

   TagEditorActionListener(RecordingSaveActivity activity) {
      this.activity = activity;
   }

   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      int action = event != null?event.getAction():-1;
      // Action id 6 is EditorInfo.IME_ACTION_DONE and action 0 is KeyEvent.ACTION_DOWN; a null
      // event yields -1, so only the done action counts.
      if(actionId == 6 || action == 0) {
         String tag = activity.cTagEditText.getText().toString().trim();
         // Bytes are counted in the platform default charset: under UTF-8, five three-byte Chinese
         // characters fill exactly 15.
         if(tag.getBytes().length > 15) {
            Toast.makeText(activity, "标签最多只能有5个中文", Toast.LENGTH_LONG).show();
         } else {
            if(tag.length() > 0) {
               Iterator iterator = activity.listTextViews.iterator();

               while(iterator.hasNext()) {
                  TextView tv = (TextView)iterator.next();
                  String text = (String)tv.getText();
                  if(text.equals(tag)) {
                     tv.setSelected(true);
                  }
               }

               activity.addTagToEditText(tag, activity.index);
               // Each typed tag gets an id one below the previous one, so ids stay distinct.
               --activity.index;
               activity.cTagEditText.setText(" ");
            }

         }
      }
      // Returning true consumes every editor action, including ones that were not handled.
      return true;
   }
}
