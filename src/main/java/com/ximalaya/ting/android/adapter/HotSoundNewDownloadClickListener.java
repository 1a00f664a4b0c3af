/*
 * Starts a download of one SoundInfoNew sound when its row's download button is clicked. The sound
 * is converted to a SoundInfo, wrapped in a DownloadTask and handed to the shared DownLoadTools
 * instance with the application context. release follows directly after goDownload.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundNewDownloadClickListener implements View.OnClickListener {
	final SoundsHotNewAdapter adapter;
	final SoundInfoNew sound;
	final BaseListSoundsAdapter.ViewHolder holder;

	HotSoundNewDownloadClickListener(SoundsHotNewAdapter adapter, SoundInfoNew sin,
			BaseListSoundsAdapter.ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.sound = sin;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DownloadTask task = new DownloadTask(ModelHelper.toSoundInfo(sound));
		DownLoadTools tool = DownLoadTools.getInstance();
		DownloadResult result = tool.goDownload(task, adapter.mContext.getApplicationContext());
		tool.release();
		// Only ENUM_SUCCESS switches the button to the downloaded image and disables it. Other
		// results leave the button unchanged.
		if(result == DownloadResult.ENUM_SUCCESS){
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		}
	}

}
