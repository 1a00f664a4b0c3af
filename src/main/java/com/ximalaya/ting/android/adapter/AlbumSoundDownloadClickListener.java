/*
 * Starts a download of one album sound when its row's download button is clicked. The sound is
 * converted to a SoundInfo, wrapped in a DownloadTask and passed to the shared DownLoadTools
 * instance along with the application context. release is called right after goDownload returns.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ModelHelper;

class AlbumSoundDownloadClickListener implements View.OnClickListener {
	final SoundsAlbumAdapter adapter;
	final AlbumSoundModel sound;
	final BaseListSoundsAdapter.ViewHolder holder;

	AlbumSoundDownloadClickListener(SoundsAlbumAdapter adapter,
			AlbumSoundModel sound, BaseListSoundsAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.sound = sound;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DownloadTask task = new DownloadTask(ModelHelper.toSoundInfo(sound));
		DownLoadTools tool = DownLoadTools.getInstance();
		
		DownloadResult result = tool.goDownload(task,adapter.mContext.getApplicationContext());
		tool.release();
		// Only ENUM_SUCCESS switches the button to the downloaded image and disables it. Any other
		// result leaves the button as it was.
		if (result == DownloadResult.ENUM_SUCCESS) {
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		}
	}

}
