/*
 * Starts a download of one hot sound when its row's download button is clicked. The HotSoundModel
 * is converted to a SoundInfo, wrapped in a DownloadTask and passed to the shared DownLoadTools
 * instance along with the application context. release is called right after goDownload returns.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundDownloadClickListener implements View.OnClickListener {
	final SoundsHotAdapter adapter;
	final HotSoundModel sound;
	final BaseListSoundsAdapter.ViewHolder holder;

	HotSoundDownloadClickListener(SoundsHotAdapter adapter, HotSoundModel sound, BaseListSoundsAdapter.ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.sound = sound;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DownloadTask task = new DownloadTask(ModelHelper.toSoundInfo(sound));
		DownLoadTools tool = DownLoadTools.getInstance();
		
		DownloadResult result = tool.goDownload(task, adapter.mContext.getApplicationContext());
		tool.release();
		// Only ENUM_SUCCESS marks the button as downloaded and disables it. Any other result
		// leaves it as it was.
		if(result == DownloadResult.ENUM_SUCCESS){
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		}
	}

}
