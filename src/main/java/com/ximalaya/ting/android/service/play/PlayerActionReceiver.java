/*
 * Central broadcast handler for the player, dispatching on the intent action. It exits the app
 * from the notification, pauses when a headset is unplugged, and switches the free-flow proxy
 * after a connectivity change, where it may also replay. It maps notification buttons to start,
 * pause, replay, next and previous. netChangedReplayState links broadcasts: losing the network in
 * state 4 sets 1, and a later broadcast on network type 1 replays from the saved position and sets
 * 2. Other paths reset it to 0.
 */
package com.ximalaya.ting.android.service.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;

/**
 * 1、处理耳机拔出和网络变化时的播放控制；
 *
 * 2、处理通知的播放控制按钮点击事件
 *
 * 3、处理应用程序退出事宜
 */
class PlayerActionReceiver extends BroadcastReceiver {
    final TingMediaPlayer player;

    PlayerActionReceiver(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("debug_play", "===onReceive====" + action);
        if (action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT")) { // 退出app
            // If the main tab activity is still alive, finishing it is the exit path. Otherwise
            // the application exits directly and AppExitThread is started with this receiver.
            Activity activity = MainTabActivity2.mainTabActivity;
            if (activity != null) {
                activity.finish();
            } else {
                ((MyApplication) context.getApplicationContext()).exitApp();
                new AppExitThread(this).start();
            }
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) { //  耳机拔出时暂停
            int state = intent.getIntExtra("state", 0);
            // A state extra of 1 is the plugged-in event. Any other value, including a missing
            // extra read as 0, counts as unplugged and pauses only a player that is currently
            // playing.
            if (state != 1) {
                if (player.mediaplayer != null && player.mediaplayer.isPlaying()) {
                    try {
                        player.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 网络变化重现播放
            player.connectivityManager = (ConnectivityManager) player.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 如果没有可用的网络，则什么都不能做
            player.netInfo = player.connectivityManager.getActiveNetworkInfo();

            // netInfo.isAvailable() 此方法在所需功能可用时返回true，否则为false
            if (player.netInfo != null && player.netInfo.isAvailable()) {
                Logger.d("NetTypeChanged", "当前网络名称：" + player.netInfo.getTypeName());
                // Network type 1 removes the free-flow proxy and type 0 turns free flow on.
                // getNetType is queried again for each check.
                if (NetworkUtils.getNetType(player.appContext) == 1) {
                    FreeFlowUtil.getInstance().removeProxy();
                } else if (NetworkUtils.getNetType(player.appContext) == 0) {
                    FreeFlowUtil.getInstance().useFreeFlow(true, 1);
                }
                // Replays only when an earlier loss set the flag to 1 and buffering had not
                // reached 100 percent.
                if (player.bufferingPercent < 100 && 1 == player.netChangedReplayState) {
                    if (player.mediaplayer != null) {
                        if (NetworkUtils.getNetType(player.appContext) == 1) {
                            player.saveLastPlayerStatus = player.mediaPlayerState;
                            player.saveLastPositon = player.getCurrentPosition();
                            SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();
                            // A position of 0 falls back to the sound's saved history_listener.
                            // For example, getCurrentPosition() 0 with history_listener 90000
                            // replays from 90000.
                            if (player.saveLastPositon == 0 && soundInfo != null) {
                                player.saveLastPositon = (int) soundInfo.history_listener;
                            }
                            player.netChangedReplayState = 2;
                            player.replay(true, player.saveLastPositon);
                        } else {
                            player.netChangedReplayState = 0;
                        }
                    }
                } else {
                    player.netChangedReplayState = 0;
                }

            } else if (player.mediaPlayerState == 4) {
                player.netChangedReplayState = 1;
            }
        } else if (action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE")) { // 通知播放暂停
            if (player.mediaPlayerState == 5) {
                player.start();
            } else if (player.mediaPlayerState == 4) {
                player.pause();
            } else if (player.mediaPlayerState == 7) {
                player.replay(true);
            }
        } else if (action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT")) {
            // Next and previous act only while a notification exists and a LocalMediaService
            // instance is running. Here playNext and playPrev get true, unlike the false used by
            // the ad listeners.
            if (player.notification != null) {

                LocalMediaService localMediaService = LocalMediaService.getInstance();
                if(localMediaService != null){
                    Logger.log("debug_play", "==playNext==05=");
                    localMediaService.playNext(true);
                }
            }
        } else if (action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE")) {
            if (player.notification != null) {
                LocalMediaService localMediaService = LocalMediaService.getInstance();
                if(localMediaService != null){
                    localMediaService.playPrev(true);
                }
            }
        }
    }
}
