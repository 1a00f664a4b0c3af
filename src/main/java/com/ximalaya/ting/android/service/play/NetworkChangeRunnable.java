package com.ximalaya.ting.android.service.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.NetworkUtils;

/**
 * 断网暂停后在界面线程提示: 没有网络时告知用户; 换到移动网络时问是否继续播放, 同意则从暂停处重新播放
 */
class NetworkChangeRunnable implements Runnable {
    final TingMediaPlayer player;

    NetworkChangeRunnable(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        Activity activity = MyApplication.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int type = NetworkUtils.getNetType(player.appContext);
        if (type == -1) {
            new AlertDialog.Builder(activity).setTitle("温馨提示")
                    .setMessage("没有可用网络, 请连接网络再继续播放")
                    .setPositiveButton("确定", null).create().show();
            return;
        }
        boolean mobileAllowed = SharedPreferencesUtil.getInstance(player.appContext)
                .getBoolean("is_download_enabled_in_3g", false);
        if (type == 1 || FreeFlowUtil.isNeedFreeFlowProxy || mobileAllowed) {
            replayFromPause();
            return;
        }
        new AlertDialog.Builder(activity).setTitle("温馨提示")
                .setMessage("悦听将要使用你的移动流量播放声音,要继续吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        replayFromPause();
                    }
                }).create().show();
    }

    final void replayFromPause() {
        int position = player.getCurrentPosition();
        player.netChangedReplayState = 0;
        player.replay(true, position);
    }
}
