/*
 * Click handler that passes the download task fixed when it was built to the adapter's
 * delDownLoad; the task is not read from the clicked view.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.download.DownloadTask;

/**
 * 删除
 */
class DownloadDeleteClickListener implements View.OnClickListener{
    final DownloadedSoundListAdapter adapter;
    final DownloadTask task;

    DownloadDeleteClickListener(DownloadedSoundListAdapter adapter, DownloadTask model) {
        this.adapter = adapter;
        task = model;
    }

    @Override
    public void onClick(View v) {
        adapter.delDownLoad(task);
    }
}
