/*
 * Handles taps on MySpaceFragment's recording list. A recording with processState 2 starts
 * playback of the whole list at the tapped track. A recording in state 0 that is not partway
 * through an upload opens the fragment's action dialog.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class MySpaceItemClickListener implements AdapterView.OnItemClickListener{

		final MySpaceFragment fragment;

		MySpaceItemClickListener(MySpaceFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.curClickItemPos = position;
			// Row 0 is treated as the header, so the data index is position - 1.
			if (position >= 1) {
				RecordingModel recordingModel = (RecordingModel) fragment.mySpaceAdapter.getItem(position - 1);
				if (recordingModel != null) {
					if (2 == recordingModel.processState) {
						List<SoundInfo> soundlist = ModelHelper.recordingModelToSoundInfoList(fragment.mySpaceAdapter.getData());
						// A SoundInfo that carries only the trackId serves as the key for finding
						// the tapped track in the converted list.
						SoundInfo temp = new SoundInfo();
						temp.trackId = recordingModel.trackId;
						PlayTools.gotoPlay(14,soundlist,soundlist.indexOf(temp),fragment.getActivity());
					}else{
						// Opens the dialog only when no upload has begun (uploadPercent <= 0) or
						// the audio upload has finished.
						if (recordingModel.processState == 0 && (recordingModel.uploadPercent <= 0 || recordingModel.isAudioUploaded)) {
							fragment.showDialogAction(position);
						}
					}
				}
			}
		}
}
