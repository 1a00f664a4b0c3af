package com.ximalaya.ting.android.fragment.ting;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.feed2.FeedModel2;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfoList;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;

class FeedAlbumPlayCallback extends ApiCallback {
    final FeedFragment feedFragment;
    final FeedModel2 feedModel;
    final int position;

    FeedAlbumPlayCallback(FeedFragment feedFragment, FeedModel2 feedModel, int position) {
        this.feedFragment = feedFragment;
        this.feedModel = feedModel;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {
        if (feedFragment.canGoon()) {
            FeedSoundInfoList soundList = null;
            try {
                soundList = JSON.parseObject(response, FeedSoundInfoList.class);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }
            if (soundList != null && soundList.ret == 0 && soundList.data != null) {
                if (soundList.data.isEmpty()) {
                    Toast.makeText(feedFragment.mCon, "该专辑无内容", Toast.LENGTH_SHORT).show();
                } else {
                    feedFragment.goToPlay(ModelHelper.toSoundInfoList(soundList.data), feedModel, position);
                }
            } else {
                Toast.makeText(feedFragment.mCon, "获取播放列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        feedFragment.showToast("亲，网络错误啦，请稍后再试！");
    }

    @Override
    public void onFinish() {
        if (feedFragment.loadingPopupWindow != null) {
            feedFragment.loadingPopupWindow.dismiss();
        }
    }
}
