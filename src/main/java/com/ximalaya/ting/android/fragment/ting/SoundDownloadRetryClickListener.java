/*
 * Retry click handler that reloads FeedSoundDownloadFragment's sound list from the start with
 * refresh set.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

/** 
 * 重试点击事件
 */
class SoundDownloadRetryClickListener implements View.OnClickListener {

    final FeedSoundDownloadFragment fragment;

    SoundDownloadRetryClickListener(FeedSoundDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(true);
    }
}
