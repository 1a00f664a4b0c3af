/*
 * Confirms the push time picker: closes its popup, copies the chosen range text to the push time
 * label, and saves the start and end values.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;

class PushTimeConfirmListener implements View.OnClickListener {
	final PushSettingActivity activity;
	PushTimeConfirmListener(PushSettingActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onClick(View v) {
		activity. timeWindow.dismiss();
		activity.pushtime.setText(activity.pushDurtionTime.getText());
		// Index 0 of the returned array is the start and index 1 the end.
		int[] values = activity.returnStartAndEnd();
		activity.savePushDurtion(values[0], values[1]);
	}
}
