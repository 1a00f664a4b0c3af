/*
 * Saves the recording on click, but only when OneClickHelper.onClick returns true for this view.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

class SaveRecordingClickListener implements View.OnClickListener{

		final NewRecordingFragmentByOld fragment;

		SaveRecordingClickListener(NewRecordingFragmentByOld fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			if(OneClickHelper.getInstance().onClick(v)){
				fragment.saveRecoding();
			}
		}
}
