package com.ximalaya.ting.android.activity.setting;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.feed2.FeedRecycleModel;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Answer to restoring an album: on success its row leaves the list.
 */
class FeedRecycleDeleteCallback extends ApiCallback {
    final FeedRecycleActivity activity;
    final FeedRecycleModel model;

    FeedRecycleDeleteCallback(FeedRecycleActivity activity, FeedRecycleModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onSuccess(String content) {
        if (activity.isFinishing()) {
            return;
        }
        BaseModel result = null;
        try {
            result = JSON.parseObject(content, BaseModel.class);
        } catch (Exception e) {
            result = null;
        }
        if (result != null && result.ret == 0) {
            activity.mDataList.remove(model);
            activity.mAdapter.notifyDataSetChanged();
            activity.showToast("已恢复，该专辑的动态会重新出现");
        } else {
            activity.showToast(result == null || result.msg == null ? "操作失败，请稍后再试" : result.msg);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.networkexeption_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
