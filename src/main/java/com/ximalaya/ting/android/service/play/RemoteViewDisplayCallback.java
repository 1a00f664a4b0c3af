package com.ximalaya.ting.android.service.play;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * 封面图装进通知的 RemoteViews 后重新发出通知, 让新封面显示出来
 */
class RemoteViewDisplayCallback implements ImageManager2.DisplayCallback {
    final TingMediaPlayer player;

    RemoteViewDisplayCallback(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompleteDisplay(String imgUrl, Bitmap bitmap) {
        if (player.notification == null || player.appContext == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) player.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 与 createNotificationPlayerController 使用同一个通知ID
        manager.notify(3, player.notification);
    }
}
