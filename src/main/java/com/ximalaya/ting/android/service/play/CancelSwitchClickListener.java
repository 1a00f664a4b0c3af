package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

/**
 * "暂不切换": 保持仅WIFI播放, 不播放这首
 */
class CancelSwitchClickListener implements DialogInterface.OnClickListener {
    final LocalMediaService service;

    CancelSwitchClickListener(LocalMediaService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
