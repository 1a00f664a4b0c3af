package com.ximalaya.ting.android.service.play;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Utilities;

/**
 * 在界面线程把声音封面加载到大通知的图标上
 */
class NotificationCoverCallback implements Runnable {
    final TingMediaPlayer player;
    final String coverUrl;

    NotificationCoverCallback(TingMediaPlayer player, String coverUrl) {
        this.player = player;
        this.coverUrl = coverUrl;
    }

    @Override
    public void run() {
        if (player.notification == null || player.notification.bigContentView == null || Utilities.isBlank(coverUrl)) {
            return;
        }
        ImageManager2.from(player.appContext).displayImage(player.notification.bigContentView, R.id.img_notifyIcon,
                coverUrl, -1, player.mRemoteViewCallback);
    }
}
