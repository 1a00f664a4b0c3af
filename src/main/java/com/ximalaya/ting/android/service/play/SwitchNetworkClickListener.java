package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

/**
 * "立即切换": 允许用移动网络播放, 然后播放选中的那首
 */
class SwitchNetworkClickListener implements DialogInterface.OnClickListener {
    final LocalMediaService service;
    final int index;
    final long trackID1;
    final long trackID2;
    final int position1;
    final int duration1;

    SwitchNetworkClickListener(LocalMediaService service, int index, long trackID1, long trackID2, int position1, int duration1) {
        this.service = service;
        this.index = index;
        this.trackID1 = trackID1;
        this.trackID2 = trackID2;
        this.position1 = position1;
        this.duration1 = duration1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferencesUtil.getInstance(service.getApplicationContext()).saveBoolean("is_download_enabled_in_3g", true);
        dialog.dismiss();
        service.doPlayAndStatistics(index, trackID1, trackID2, position1, duration1);
    }
}
