/*
 * Runnable that AlbumDownloadTask posts to the UI thread once the tracks are parsed; it changes
 * the progress dialog's message to the queueing text only if that dialog exists and is still
 * showing.
 */
package com.ximalaya.ting.android.communication;

class UpdateDialogMessageTask implements Runnable {
    final AlbumDownloadTask albumDownloadTask;

    UpdateDialogMessageTask(AlbumDownloadTask albumDownloadTask) {
        this.albumDownloadTask = albumDownloadTask;
    }

    @Override
    public void run() {
        if (albumDownloadTask.progressDialog != null && albumDownloadTask.progressDialog.isShowing()) {
            albumDownloadTask.progressDialog.setMessage("加入下载队列中...");
        }
    }
}
