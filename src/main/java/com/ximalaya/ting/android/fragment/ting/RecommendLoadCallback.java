package com.ximalaya.ting.android.fragment.ting;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.net.ApiCallback;

class RecommendLoadCallback extends ApiCallback {
    final FeedNoLoginRecommendFragment recommendFragment;

    RecommendLoadCallback(FeedNoLoginRecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    @Override
    public void onSuccess(String response) {
        if (response == null) {
            recommendFragment.showFooterView(FeedNoLoginRecommendFragment.FooterViewState.HIDE_ALL);
        } else {
            FeedNoLoginRecommendFragment.FeedRecommendList dataList = JSON.parseObject(response,
                    FeedNoLoginRecommendFragment.FeedRecommendList.class);
            if (dataList != null && dataList.ret == 0 && dataList.data != null && !dataList.data.isEmpty()) {
                recommendFragment.mDataList.addAll(dataList.data);
                recommendFragment.mAdapter.notifyDataSetChanged();
                recommendFragment.showFooterView(FeedNoLoginRecommendFragment.FooterViewState.HIDE_ALL);
            } else {
                recommendFragment.showFooterView(FeedNoLoginRecommendFragment.FooterViewState.HIDE_ALL);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String error) {
        recommendFragment.showFooterView(FeedNoLoginRecommendFragment.FooterViewState.NO_CONNECTION);
        Toast.makeText(recommendFragment.mCon, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
    }

}
