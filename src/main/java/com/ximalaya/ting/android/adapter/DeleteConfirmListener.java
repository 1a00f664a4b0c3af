package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Confirms deleting the sound at position: the play list is told, then the delete request runs.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MySpaceNewAdapter adapter;
	final int position;

	DeleteConfirmListener(MySpaceNewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RecordingModel model = adapter.mData.get(position);
		PlayListControl.getPlayListManager().doBeforeDelete(ModelHelper.toSoundInfo(model));
		adapter.new DeleteSoundTask().myexec("" + model.trackId, "" + position);
	}
}
