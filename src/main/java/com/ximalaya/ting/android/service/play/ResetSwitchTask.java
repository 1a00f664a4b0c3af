package com.ximalaya.ting.android.service.play;

import java.util.TimerTask;

/**
 * 切歌间隔到时后重新允许切换
 */
class ResetSwitchTask extends TimerTask {
    final LocalMediaService service;

    ResetSwitchTask(LocalMediaService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.canSwitch = true;
    }
}
