/*
 * Fetches the next page of online alarm sounds in the background and starts streaming them. When a
 * page comes back empty, it falls back to the bundled looping ring. The page counter lives in
 * activity.mOnlineSoundsPage, shared with AlarmPlayerCompleteHandler, which starts another load
 * when a list finishes.
 */
package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.alarm.Alarms;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;

class OnlineSoundsLoadTask extends MyAsyncTask {
    final WakeUpSettingActivity activity;
    final String url;

    OnlineSoundsLoadTask(WakeUpSettingActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected Object doInBackground(Object[] params) {
        return loadOnlineSounds();
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected void onPostExecute(Object result) {
        playSoundList((ArrayList) result);
    }

    protected ArrayList<SoundInfo> loadOnlineSounds(Void... args) {
        String realUrl;
        // The page number is joined with "&" or "?" depending on whether the url already has a
        // query. For example, a url without "?" at page 0 is requested with "?page=1", and the
        // counter becomes 1.
        if (this.url.contains("?")) {
            realUrl = this.url + "&page=" + (this.activity.mOnlineSoundsPage + 1);
        } else {
            realUrl = this.url + "?page=" + (this.activity.mOnlineSoundsPage + 1);
        }
        this.activity.mOnlineSoundsPage++;
        return Alarms.getSoundInfoFromOnline(this.activity.mContext, realUrl);
    }

    protected void playSoundList(ArrayList<SoundInfo> list) {
        if (list == null || list.size() <= 0) {
            // The value -1 marks the end of online pages, so AlarmPlayerCompleteHandler stops
            // asking for more.
            this.activity.mOnlineSoundsPage = -1;
            LocalMediaService.getInstance().setMediaPlayerCompleteHandler(null);
            this.activity.mp = this.activity.getAlarmMediaPlayer(this.activity.mContext, 4, R.raw.ring);
            this.activity.mp.setLooping(true);
            this.activity.mp.start();
            return;
        }
        PlayTools.gotoPlay(0, list, 0, this.activity.mContext);
        // The handlers are installed after playback starts. From then on, errors switch to the
        // ring and completion fetches the next page.
        LocalMediaService.getInstance().setMediaPlayerErrorHandler(this.activity.mMediaPlayerErrorHandler);
        LocalMediaService.getInstance().setMediaPlayerCompleteHandler(this.activity.mMediaPlayerCompleteHandler);
    }
}
