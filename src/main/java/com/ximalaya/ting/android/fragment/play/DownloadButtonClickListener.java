package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.storage.download.DownloadResult;

/**
 * Download button of a play list row: queues the sound and, once accepted, marks the button as
 * downloaded.
 */
class DownloadButtonClickListener implements View.OnClickListener {
	final PlayerFragment.StatusAdapter adapter;
	final SoundInfo sound;
	final PlayerFragment.PlaylistViewHolder holder;

	DownloadButtonClickListener(PlayerFragment.StatusAdapter adapter, SoundInfo sound,
			PlayerFragment.PlaylistViewHolder holder) {
		this.adapter = adapter;
		this.sound = sound;
		this.holder = holder;
	}

	public void onClick(View view) {
		DownloadTask task = new DownloadTask(sound);
		DownLoadTools tools = DownLoadTools.getInstance();
		DownloadResult result = tools.goDownload(task, adapter.context.getApplicationContext());
		tools.release();
		if (result == DownloadResult.ENUM_SUCCESS) {
			holder.downloadButton.setImageResource(R.drawable.btn_downloaded);
			holder.downloadButton.setClickable(false);
			holder.downloadButton.setEnabled(false);
		}
	}
}
