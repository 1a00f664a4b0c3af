/*
 * Dialog button handler that holds a SoundInforHistoryNewAdapter; its onClick takes no action when
 * the button is pressed.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class SoundInforHistoryClickListener implements DialogInterface.OnClickListener {
	final SoundInforHistoryNewAdapter adapter;

	SoundInforHistoryClickListener(SoundInforHistoryNewAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {


	}

}
