/*
 * Starts a download of one subject sound when its row's download button is clicked. The
 * SoundInfoNew is converted to a SoundInfo, wrapped in a DownloadTask and passed to the shared
 * DownLoadTools instance with the application context. release is called right after goDownload
 * returns, before the result is examined.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ModelHelper;

class SubjectSoundDownloadClickListener implements View.OnClickListener {
    final SubjectDetailAdapter adapter;
    final SoundInfoNew sound;
    final BaseListSoundsAdapter.ViewHolder holder;

    SubjectSoundDownloadClickListener(SubjectDetailAdapter adapter, SoundInfoNew sin,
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
        // Only ENUM_SUCCESS swaps the button to the downloaded image and disables it. Any other
        // result leaves the button exactly as it was.
        if (result == DownloadResult.ENUM_SUCCESS) {
            holder.btn.setImageResource(R.drawable.btn_downloaded);
            holder.btn.setEnabled(false);
        }
    }

}
