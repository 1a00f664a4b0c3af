/*
 * Passes a click on the re-record control of NewRecordingFragmentByOld to its reRecording method.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

class ReRecordClickListener implements View.OnClickListener{

		final NewRecordingFragmentByOld fragment;

		ReRecordClickListener(NewRecordingFragmentByOld fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.reRecording();
		}
}
