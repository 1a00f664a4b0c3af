/*
 * Loads a broadcaster's sound list behind a progress dialog and stores it in the broadcaster's
 * tracks. onStart creates and shows the dialog and onFinish cancels it, so onFinish relies on
 * onStart having run first. When a ret 0 reply has a non-empty list, tracks is set. If autoPlay is
 * true and a current activity exists, playback then starts from index 0 with loopPlay passed
 * through. Every other outcome shows the same network error toast.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class PlayAlbumCallback extends ApiCallback {

    private final Broadcaster broadcaster;
    /**
     * loopPlay is only forwarded to PlayTools.gotoPlay.
     */
    private final boolean loopPlay;
    private final boolean autoPlay;

    /**
     * Set in onStart and cancelled in onFinish; it is null until onStart runs.
     */
    private ProgressDialog pd;
    private final FocusPersonListFragmentNew fragment;

    PlayAlbumCallback(final FocusPersonListFragmentNew fragment,final Broadcaster broadcaster, boolean autoPlay, boolean loopPlay){
        this.fragment = fragment;
        this.broadcaster = broadcaster;
        this.autoPlay = autoPlay;
        this.loopPlay = loopPlay;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        pd.cancel();
    }

    @Override
    public void onFailure(int responseCode, String content) {
        Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        pd = new ProgressDialog(fragment.mActivity);
        pd.setMessage("正在加载声音列表...");
        pd.show();
    }

    @Override
    public void onSuccess(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            JSONObject jobject = null;
            try {
                jobject = JSON.parseObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jobject != null && jobject.getIntValue("ret") == 0) {
                String list = jobject.getString("list");
                if (TextUtils.isEmpty(list)) {
                    Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                List<SoundInfoNew> soundlist = JSON.parseArray(list, SoundInfoNew.class);
                // An empty parsed list counts as a failure and leaves tracks unchanged.
                if (soundlist != null && soundlist.size() != 0) {
                    broadcaster.tracks = soundlist;
                    // Playback uses the application's current activity rather than the fragment's,
                    // and is skipped when there is none; the loaded tracks are kept either way.
                    if (autoPlay && MyApplication.getCurrentActivity() != null) {
                        PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(soundlist), 0, MyApplication.getCurrentActivity(),
                                loopPlay);
                    }
                } else {
                    Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
