/*
 * Click handler for a sound's download button in the combined search list. It converts the
 * SearchSound to a SoundInfo and wraps it in a DownloadTask. It then hands the task to the shared
 * DownLoadTools instance with the application context and calls release on the tool.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ModelHelper;

class SearchAllSoundDownloadListener implements android.view.View.OnClickListener {
    final SearchSound sound;
    final BaseListSoundsAdapter.ViewHolder holder;
    final SearchAllAdapterNew adapter;

    SearchAllSoundDownloadListener(SearchAllAdapterNew a, SearchSound s, BaseListSoundsAdapter.ViewHolder h) {
        adapter = a;
        sound = s;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        DownloadTask task = new DownloadTask(ModelHelper.toSoundInfo(sound));
        DownLoadTools tool = DownLoadTools.getInstance();
        DownloadResult result = tool.goDownload(task, adapter.mContext.getApplicationContext());
        tool.release();
        // Only ENUM_SUCCESS switches the button to the downloaded image and disables it; any other
        // result leaves it as it was and clickable.
        if (result == DownloadResult.ENUM_SUCCESS) {
            holder.btn.setImageResource(R.drawable.btn_downloaded);
            holder.btn.setEnabled(false);
        }
    }
}
