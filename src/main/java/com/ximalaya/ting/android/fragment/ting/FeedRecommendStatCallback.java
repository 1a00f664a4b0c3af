/*
 * Handles the reply of the feed recommend click statistics request by logging the outcome only,
 * with no change to fragment state.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.net.ApiCallback;

/** 
 * feed推荐统计接口通用回调
 */
class FeedRecommendStatCallback extends ApiCallback {

    final FeedNoLoginRecommendFragment fragment;

    FeedRecommendStatCallback(FeedNoLoginRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String responseData) {
        JSONObject jsonObject = null;
        // Malformed JSON is caught and leaves jsonObject null, so the success log is skipped
        // instead of the callback throwing.
        try {
            jsonObject = JSON.parseObject(responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a ret of 0 counts as success, and fastjson's getIntValue also reads a missing ret
        // as 0.
        if (jsonObject != null && jsonObject.getIntValue("ret") == 0) {
            Logger.v("feed", " 调用feed推荐主播专辑点击统计接口成功");
        }
    }

    @Override
    public void onError(int status, String errorMsg) {
        Logger.e("调用feed推荐主播专辑点击统计接口失败", errorMsg);
    }
}
