package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.content.IntentFilter;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.util.NetworkUtils;

import java.util.HashMap;

/**
 * 收听统计: 按播放器的开始、暂停、切换广播累计每条声音听了多少秒, 切换时上传一条收听记录,
 * 没有网络时先写到本地, 有网络时随下一条一起上传
 */
public class SoundListenRecord {
    private static SoundListenRecord instance;

    final Context appContext;
    private final ListenRecordReceiver receiver;

    /** 上次开始计时的时刻(毫秒), 0 表示没在计时 */
    long lastTime;
    /** 当前这条累计听过的秒数 */
    long time;
    long currentTrackId;
    long lastTrackId;
    /** 上一条听到的位置(毫秒) */
    int listenedPosition;
    /** 上一条听过的秒数 */
    long listenedTime;
    /** 上一条的时长(毫秒) */
    int duration;
    /** 服务器上次返回的推荐键, 随下一条记录回传 */
    volatile String lastRk;
    /** 服务启动后还没发过记录: 第一次开始播放时发一条(同时补传本地存的) */
    boolean shallSent = true;

    private SoundListenRecord(Context context) {
        appContext = context.getApplicationContext();
        receiver = new ListenRecordReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ximalaya.action.player.CHANGE_SOUND");
        filter.addAction("ximalaya.action.player.START");
        filter.addAction("ximalaya.action.player.PAUSE");
        appContext.registerReceiver(receiver, filter);
    }

    public static synchronized SoundListenRecord getSoundListenRecord(Context context) {
        if (instance == null) {
            instance = new SoundListenRecord(context);
        }
        return instance;
    }

    /**
     * 发出上一条收听记录: 有网络时上传(先补传本地存的), 否则写到本地
     */
    final void soundListenAction() {
        if (lastTrackId <= 0 && currentTrackId <= 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lastTrackId", String.valueOf(lastTrackId));
        if (lastRk != null) {
            params.put("lastRk", lastRk);
        }
        params.put("listenedTime", String.valueOf((float) listenedTime));
        params.put("listenedPosistion", String.valueOf(listenedPosition / 1000f));
        params.put("currentTrackId", String.valueOf(currentTrackId));
        if (NetworkUtils.isNetworkAvaliable(appContext)) {
            shallSent = false;
            new ListenRecordUploadThread(this, params).start();
        } else {
            new Thread(new LocalRecordWriteTask(this, params)).start();
        }
    }

    /**
     * 把开始播放的声音记入收听历史
     */
    final void saveHistory(long trackId) {
        SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
        if (sound != null && sound.trackId == trackId) {
            HistoryManage.getInstance(appContext).putSound(sound);
        }
    }

    /**
     * 播放服务结束时注销广播接收, 下次取用时重新注册
     */
    public void removeReceivers() {
        synchronized (SoundListenRecord.class) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
            if (instance == this) {
                instance = null;
            }
        }
    }
}
