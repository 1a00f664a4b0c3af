/*
 * Handles taps on an EmotionSelector's emotion grid and edits the selector's EditText directly. An
 * emotion cell maps its position to a global emotion index, fetches the name and icon from
 * mEmotionUtil and calls insertEmotion. The grid's last cell calls deleteEmotion.
 */
package com.ximalaya.ting.android.view.emotion;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

class EmotionSelectorGridClickListener implements AdapterView.OnItemClickListener {
	final EmotionSelector selector;

	EmotionSelectorGridClickListener(EmotionSelector sor) {
		selector = sor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		EmotionSelector.EmotionGridAdapter adapter = (EmotionSelector.EmotionGridAdapter)parent.getAdapter();
		// Cells past the page's emotions but before the last cell are ignored.
		if(pos < adapter.getPageItemCount()) {
			int emotionIndex = adapter.toEmotionIndex(pos);
			String emotionName = selector.mEmotionUtil.getEmotionNameAt(emotionIndex);
			Drawable emotionIcon = selector.mEmotionUtil.getEmotionIconAt(emotionIndex);
			selector.insertEmotion(selector.mEditText, emotionName, emotionIcon);
		}else if(pos == adapter.getCount() -1) {
			selector.deleteEmotion(selector.mEditText);
		}
	}

}
