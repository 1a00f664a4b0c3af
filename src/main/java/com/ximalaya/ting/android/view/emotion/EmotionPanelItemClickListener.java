/*
 * Turns taps on a grid cell in an EmotionSelectorPanel into edits. An emotion cell looks up its
 * name and icon in the panel's mEmotionUtil and hands them to the panel's edit-content listener to
 * insert. The last cell asks that listener to remove content instead.
 */
package com.ximalaya.ting.android.view.emotion;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

/**
 * 表情选择面板监听器
 */
class EmotionPanelItemClickListener implements AdapterView.OnItemClickListener {
	final EmotionSelectorPanel panel;

	EmotionPanelItemClickListener(EmotionSelectorPanel p) {
		panel = p;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		EmotionSelectorPanel.EmotionGridAdapter adapter = (EmotionSelectorPanel.EmotionGridAdapter)parent.getAdapter();
		// Positions below the page's item count are emotion cells. Any other cell except the final
		// one does nothing.
		if(pos < adapter.getPageItemCount()) {
			// The adapter maps the cell position to an index in the full emotion list, so name and
			// icon come from the same entry.
			int emotionIndex = adapter.toEmotionIndex(pos);
			String emotionName = panel.mEmotionUtil.getEmotionNameAt(emotionIndex);
			Drawable emotionIcon = panel.mEmotionUtil.getEmotionIconAt(emotionIndex);
			// Both listener calls synchronize on this click listener, so only one insert or remove
			// through it runs at a time.
			synchronized (this) {
				panel.mOnEditContentListener.insert(emotionName, emotionIcon);
			}
		}else if(pos == adapter.getCount() -1) {
			synchronized (this) {
				panel.mOnEditContentListener.remove();
			}
		}
	}

}
