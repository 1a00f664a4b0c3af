package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.storage.download.DownloadResult;

/**
 * Download button of a liked sound; marks the row once the download is taken.
 */
class DownloadClickListener implements View.OnClickListener {
	final MyLikedSoundsAdapter adapter;
	final SoundModel item;
	final BaseListSoundsAdapter.ViewHolder holder;

	DownloadClickListener(MyLikedSoundsAdapter adapter, SoundModel item, BaseListSoundsAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.goDownLoad(item) == DownloadResult.ENUM_SUCCESS) {
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		}
	}
}
