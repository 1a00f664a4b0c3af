/*
 * Turns a tap in an EmotionSelectorWindow grid into an edit of its EditText, using the window's
 * parallel name and icon arrays.
 */
package com.ximalaya.ting.android.view.emotion;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

class EmotionWindowItemClickListener implements AdapterView.OnItemClickListener {
	final EmotionSelectorWindow window;

	EmotionWindowItemClickListener(EmotionSelectorWindow sor) {
		window = sor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		EmotionSelectorWindow.EmotionGridAdapter adapter = (EmotionSelectorWindow.EmotionGridAdapter)parent.getAdapter();
		// The cell position is mapped to a global index through the page's adapter. The same index
		// picks the name string and the drawable, so they stay paired.
		if(pos < adapter.getPageEmotionCount()) {
			String emotionName = window.mContext.getResources().getString(window.mEmotionNames[adapter.toGlobalIndex(pos)]);
			Drawable emotionIcon = window.mContext.getResources().getDrawable(window.mEmotionIcons[adapter.toGlobalIndex(pos)]);
			window.insertEmotion(window.mEditText, emotionName, emotionIcon);
		}else if(pos == adapter.getCount() -1) {
			window.deleteEmotion(window.mEditText);
		}
	}

}
