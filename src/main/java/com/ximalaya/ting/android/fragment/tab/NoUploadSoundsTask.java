/*
 * Checks in the background for recordings not yet uploaded and shows or hides the fragment's
 * noUploadSoundFlagImg. The list is kept in the recordings field so that updateNoUploadFlag can
 * check it again on the UI thread. The task returns 1 when the list has entries and 0 otherwise.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.MySpaceHelper;

import java.util.List;

class NoUploadSoundsTask extends MyAsyncTask {

		final MySpaceFragmentNew fragment;
		List<RecordingModel> recordings;

		NoUploadSoundsTask(MySpaceFragmentNew fragment) {
			this.fragment = fragment;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadNoUploadSounds(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result) {
			updateNoUploadFlag((Integer)result);
		}

		protected Integer loadNoUploadSounds(String... type) {
			recordings = MySpaceHelper.getMyNoUploadSoundsList(fragment.getActivity());
			if(recordings !=null && recordings.size()>0) {
				// The fragment's removeOtherRecording is applied before 1 is returned, and
				// updateNoUploadFlag checks the size again afterwards.
				fragment.removeOtherRecording(recordings, 0);
				return 1;
			}
			return 0;
		}

		protected void updateNoUploadFlag(Integer result){
			// Skips the view update once the fragment is detached or has no context.
			if(!fragment.isAdded() || fragment.mCon==null)
				return;
			if (result == 1 && recordings.size() > 0) {
				fragment.noUploadSoundFlagImg.setVisibility(View.VISIBLE);
			} else {
				fragment.noUploadSoundFlagImg.setVisibility(View.GONE);
			}
		}
}
