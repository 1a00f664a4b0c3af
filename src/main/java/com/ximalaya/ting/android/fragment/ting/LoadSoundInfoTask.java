package com.ximalaya.ting.android.fragment.ting;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.feed2.FeedModel2;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadSoundInfoTask extends MyAsyncTask<String, Void, SoundInfo> {
    final FeedFragment feedFragment;
    final FeedModel2 feedModel;
    final List playList;
    final int newCount;

    LoadSoundInfoTask(FeedFragment feedFragment, FeedModel2 feedModel, List playList, int newCount) {
        this.feedFragment = feedFragment;
        this.feedModel = feedModel;
        this.playList = playList;
        this.newCount = newCount;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected SoundInfo doInBackground(String... params) {
        SoundInfo myInfo = null;
        Map<String, String> map = new HashMap<>();
        map.put("trackId", feedModel.trackId + "");
        HttpUtil myHttpUtil = new HttpUtil(feedFragment.mCon);
        String responseStr = myHttpUtil.executeGet(ApiUtil.getApiHost() + "mobile/track/detail", map);
        if (!Utilities.isBlank(responseStr)) {
            try {
                SoundInfoDetail mSoundInfoDetail = JSON.parseObject(responseStr, SoundInfoDetail.class);
                if (mSoundInfoDetail.ret == 0) {
                    myInfo = new SoundInfo();
                    myInfo.albumId = feedModel.albumId;
                    myInfo.uid = mSoundInfoDetail.uid;
                    myInfo.trackId = mSoundInfoDetail.trackId;
                    myInfo.title = mSoundInfoDetail.title;
                    myInfo.playUrl32 = mSoundInfoDetail.playUrl32;
                    myInfo.playUrl64 = mSoundInfoDetail.playUrl64;
                    myInfo.coverSmall = mSoundInfoDetail.coverSmall;
                }
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }
        }
        return myInfo;
    }

    @Override
    protected void onPostExecute(SoundInfo soundInfo) {
        if (feedFragment.mCon == null || !feedFragment.canGoon()) {
            return;
        }
        if (soundInfo == null) {
            Toast.makeText(feedFragment.mCon, "该声音已删除或下架", Toast.LENGTH_SHORT).show();
        } else {
            playList.add(0, soundInfo);
        }

        for (int i = 0; i < newCount; i++) {
            if (i < playList.size()) {
                ((SoundInfo) playList.get(i)).setIsNew(true);
            }
        }
        PlayTools.gotoPlay(1, playList, 0, ((FeedFragment) feedFragment).mActivity);
    }
}
