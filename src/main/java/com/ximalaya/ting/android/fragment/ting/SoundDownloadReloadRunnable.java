/*
 * Runnable that reloads the sound list from the start by calling loadData(true), for callers that
 * post the reload.
 */
package com.ximalaya.ting.android.fragment.ting;

/** 
 * 重新加载声音列表的Runnable
 */
class SoundDownloadReloadRunnable implements Runnable {
    final FeedSoundDownloadFragment fragment;

    SoundDownloadReloadRunnable(FeedSoundDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData(true);
    }
}
