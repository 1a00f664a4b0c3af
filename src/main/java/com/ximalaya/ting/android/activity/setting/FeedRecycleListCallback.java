package com.ximalaya.ting.android.activity.setting;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * A page of blocked albums: adds it to the list; a page shorter than 15 ends the paging.
 */
class FeedRecycleListCallback extends ApiCallback {
    final FeedRecycleActivity activity;

    FeedRecycleListCallback(FeedRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.mIsLoading = false;
        if (!activity.isFinishing()) {
            activity.pb.setVisibility(View.GONE);
            activity.mListView.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(String content) {
        if (activity.isFinishing()) {
            return;
        }
        FeedRecycleActivity.FeedRecycleListModel model = null;
        try {
            model = JSON.parseObject(content, FeedRecycleActivity.FeedRecycleListModel.class);
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        if (model == null || model.ret != 0) {
            activity.showToast(model == null || model.msg == null ? "获取数据失败" : model.msg);
            return;
        }
        int size = model.datas == null ? 0 : model.datas.size();
        if (size > 0) {
            activity.mDataList.addAll(model.datas);
            activity.mAdapter.notifyDataSetChanged();
        }
        activity.mListView.setHasMore(size >= 15);
    }

    @Override
    public void onError(int code, String message) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.networkexeption_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
