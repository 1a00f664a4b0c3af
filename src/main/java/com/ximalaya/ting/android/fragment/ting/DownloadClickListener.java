/*
 * Starts turning the selected sounds into download tasks when the download button is clicked.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

/** 
 * 下载按钮点击事件
 */
class DownloadClickListener implements View.OnClickListener {
    final FeedSoundDownloadFragment fragment;

    DownloadClickListener(FeedSoundDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When OneClickHelper returns false, nothing is posted; otherwise the work is posted to
        // the button's queue and runs later on the UI thread.
        if (OneClickHelper.getInstance().onClick(v)) {
            fragment.mDownloadBtnTv.post(new CollectDownloadTasksRunnable(this));
        }
    }
}
