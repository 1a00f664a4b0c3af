/*
 * Tracks listening time in SoundListenRecord from player broadcasts. START stamps lastTime and
 * saves the current track to history. PAUSE adds the seconds since lastTime to time and clears
 * lastTime. CHANGE_SOUND adds any running interval, copies the previous track's position, duration
 * and ids from the intent, reports them through soundListenAction(), and restarts the count.
 */
package com.ximalaya.ting.android.service.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 负责记录用户的播放历史
 */
class ListenRecordReceiver extends BroadcastReceiver {
    final SoundListenRecord record;

    ListenRecordReceiver(SoundListenRecord record) {
        this.record = record;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("ximalaya.action.player.CHANGE_SOUND")) {
            // 切换节目通知时更新时长信息
            if (record.lastTime != 0) {
                record.time += (System.currentTimeMillis() - record.lastTime) / 1000; // 记录听过的时长
            }
            record.listenedPosition = intent.getIntExtra("position1", 0); // 记录听过的进度
            record.lastTrackId = intent.getLongExtra("trackId1", 0); // 上一个trackId
            record.currentTrackId = intent.getLongExtra("trackId2", 0); // 当前trackId
            record.listenedTime = record.time;
            record.duration = intent.getIntExtra("duration1", 0);

            record.soundListenAction(); // 记录之前听过的
            // time restarts at zero for the new sound, and lastTime restarts the clock at once
            // without waiting for START.
            record.time = 0; // 清0
            record.lastTime = System.currentTimeMillis();

        } else if (action.equals("ximalaya.action.player.START")) { // 播放器开始播放之后奖当前播放的节目存储到后台
            record.lastTime = System.currentTimeMillis();
            if (PlayListControl.getPlayListManager().getCurSound() != null) {
                record.currentTrackId = PlayListControl.getPlayListManager().getCurSound().trackId;
                record.listenedTime = 0;

                record.saveHistory(record.currentTrackId);

                // When shallSent is set, the newly started track is reported right away with
                // listenedTime 0.
                if (record.shallSent) {
                    record.soundListenAction();
                }
            }
        } else if (action.equals("ximalaya.action.player.PAUSE")) {
            if (record.lastTime != 0) {
                record.time += (System.currentTimeMillis() - record.lastTime) / 1000;
            }
            record.lastTime = 0;
        }
    }
}
