/*
 * Starts a download of one recording when its row button is clicked. It calls
 * SoundListAdapter.goDownLoad and, only when the result is ENUM_SUCCESS, swaps the button image to
 * the downloaded icon.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.model.sound.RecordingModel;

class SoundDownloadClickListener implements View.OnClickListener {
    final SoundListAdapter adapter;
    final RecordingModel model;
    /**
     * The holder captured at bind time; its button is the one changed after the click.
     */
    final SoundListAdapter.SoundViewHolder holder;

    SoundDownloadClickListener(SoundListAdapter adapter, RecordingModel model, SoundListAdapter.SoundViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DownloadResult result = this.adapter.goDownLoad(this.model);
        // Any other result, including null, leaves the button image unchanged.
        if ( result == DownloadResult.ENUM_SUCCESS){
            this.holder.btn.setImageResource(R.drawable.btn_downloaded);
        }
    }
}
