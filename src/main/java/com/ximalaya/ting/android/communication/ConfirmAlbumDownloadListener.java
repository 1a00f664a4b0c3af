/*
 * Click handler that, for a non-null dialog, closes the dialog, shows the download_successful
 * string as a toast and then calls downloadAlbum with the flag true and the given finish callback.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.ToolUtil;

class ConfirmAlbumDownloadListener implements DialogInterface.OnClickListener {

    final DownLoadTools tools;

    final AlbumModel album;

    final DownLoadTools.OnFinishCommitTask finishCommitTask;

    ConfirmAlbumDownloadListener(DownLoadTools tools, AlbumModel album, DownLoadTools.OnFinishCommitTask finishCommitTask) {
        this.tools = tools;
        this.album = album;
        this.finishCommitTask = finishCommitTask;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();

            // The toast is shown before downloadAlbum is called, so it appears however the
            // download later turns out; its text comes from MyApplication.currentActivity's
            // resources.
            ToolUtil.showToast(MyApplication.currentActivity.getResources().getString(R.string.download_successful));

            tools.downloadAlbum(album, true, finishCommitTask);
        }
    }
}
