package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.storage.download.DownloadResult;

/**
 * Download button of a sound in another user's space; marks the row once the download is taken.
 */
class FreeFlowTipRunnable implements View.OnClickListener {
	final OtherSpaceAdapter adapter;
	final RecordingModel model;
	final BaseListSoundsAdapter.ViewHolder holder;

	FreeFlowTipRunnable(OtherSpaceAdapter adapter, RecordingModel model, BaseListSoundsAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.model = model;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.goDownLoad(model) == DownloadResult.ENUM_SUCCESS) {
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		}
	}
}
