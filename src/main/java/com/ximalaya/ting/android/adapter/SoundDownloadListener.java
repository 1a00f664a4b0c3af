/*
 * Click handler for a history row's download button. It calls
 * SoundInforHistoryNewAdapter.goDownLoad with the captured SoundInfo. Only when that returns
 * ENUM_SUCCESS does it show the downloaded image and disable the button, so it cannot be pressed
 * again.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.storage.download.DownloadResult;

class SoundDownloadListener implements android.view.View.OnClickListener {
    final SoundInfo info;
    final BaseListSoundsAdapter.ViewHolder holder;
    final SoundInforHistoryNewAdapter adapter;
    SoundDownloadListener(SoundInforHistoryNewAdapter p, SoundInfo k, BaseListSoundsAdapter.ViewHolder v) {
        adapter = p;
        info = k;
        holder = v;
    }

    @Override
    public void onClick(View v) {
        if(adapter.goDownLoad(info) == DownloadResult.ENUM_SUCCESS) {
            holder.btn.setImageResource(R.drawable.btn_downloaded);
            holder.btn.setEnabled(false);
        }
    }
}
