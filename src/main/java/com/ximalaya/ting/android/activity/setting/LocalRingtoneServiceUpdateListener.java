package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;

/**
 * Redraws the downloaded-sounds list when the playing sound changes or playback is cancelled.
 */
class LocalRingtoneServiceUpdateListener implements LocalMediaService.OnPlayServiceUpdateListener {
    final LocalRingtoneActivity activity;

    LocalRingtoneServiceUpdateListener(LocalRingtoneActivity activity) {
        this.activity = activity;
    }

    private void refresh() {
        if (!activity.isFinishing() && activity.ringtoneAdapter != null) {
            activity.ringtoneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundChanged(int index) {
        refresh();
    }

    @Override
    public void onSoundInfoChanged(int index, SoundInfo sound) {
        refresh();
    }

    @Override
    public void onPlayCanceled() {
        refresh();
    }
}
