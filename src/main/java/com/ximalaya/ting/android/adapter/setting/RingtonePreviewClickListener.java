package com.ximalaya.ting.android.adapter.setting;

import android.view.View;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Listen button of a downloaded sound: pauses it while it plays, resumes it when paused, and
 * otherwise plays it from the downloaded list without opening the player.
 */
class RingtonePreviewClickListener implements View.OnClickListener {
	final SelectRingtoneAdapter adapter;
	final int position;

	RingtonePreviewClickListener(SelectRingtoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DownloadTask task = adapter.list.get(position);
		LocalMediaService service = LocalMediaService.getInstance();
		SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
		if (service != null && cur != null && cur.trackId == task.trackId) {
			if (service.isPlaying()) {
				service.pause();
			} else {
				service.start();
			}
		} else {
			PlayTools.gotoPlay(17, ModelHelper.downloadlistToSoundInfoList(adapter.list), position, adapter.activity, false);
		}
		adapter.notifyDataSetChanged();
	}
}
