/*
 * Starts playback when a recording row in the other-space list is tapped. Only recordings whose
 * processState is 2 are played.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class OtherSpaceItemClickListener implements AdapterView.OnItemClickListener {
	final OtherSpaceFragment fragment;
	OtherSpaceItemClickListener(OtherSpaceFragment aThis) {
		fragment = aThis;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
		// Position 0 is the header row; other positions map to adapter index position - 1, e.g.
		// position 3 reads item 2.
		if(position < 1){  //headerview
			return;
		}
		RecordingModel recordingModel = (RecordingModel) fragment.otherSpaceAdapter.getItem(position - 1);  //header
		if(recordingModel != null && 2 == recordingModel.processState){
			// The whole adapter list becomes the play list. The tapped track is found with
			// indexOf, which uses equals against a probe that has only trackId set, so the match
			// depends on how SoundInfo defines equality.
			List<SoundInfo> soundInfos = ModelHelper.recordingModelToSoundInfoList(fragment.otherSpaceAdapter.getData());
			SoundInfo soundInfo = new SoundInfo();
			soundInfo.trackId = recordingModel.trackId;
			int pos = soundInfos.indexOf(soundInfo);//listdata的position是始终跟soundinfolist的position保持一致的
			PlayTools.gotoPlay(fragment.getPlaySource(), soundInfos, pos, fragment.getActivity());
		}
	}

}
