/*
 * Turns LocalMediaService updates into broadcasts. A sound change sends ACTION_PLAY_CHANGE_SOUND
 * with the current sound as JSON, and a cancel sends ACTION_PLAY_PAUSE. Sound info changes send
 * nothing.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.sound.SoundInfo;

/**
 * 将一些状态信息的更新封装给消息广播，通知其他客户端可以进行相应的更新
 */
class ServiceUpdateBroadcaster implements LocalMediaService.OnPlayServiceUpdateListener {
    private Context context;

    public ServiceUpdateBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onSoundChanged(int index) {
        // The index argument is not used, because the sound comes from the playlist manager. A
        // null current sound is serialized by fastjson as the text null.
        SoundInfo info = PlayListControl.getPlayListManager().getCurSound();
        Intent intent = new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_CHANGE_SOUND");
        intent.putExtra("ACTION_EXTRA_SOUNDINFO", JSON.toJSONString(info));
        context.sendBroadcast(intent);
    }

    @Override
    public void onSoundInfoChanged(int i, SoundInfo soundInfo) {

    }

    @Override
    public void onPlayCanceled() {
        context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE"));
    }
}
