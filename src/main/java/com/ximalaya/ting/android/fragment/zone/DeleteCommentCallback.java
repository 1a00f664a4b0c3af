package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Reply to deleting a comment: on success the thread is loaded again without it.
 */
class DeleteCommentCallback extends ApiCallback {
    final PostFragment fragment;

    DeleteCommentCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        if (!fragment.canGoon()) {
            return;
        }
        JSONObject json = fragment.parseJSON(content);
        if (json == null || json.getIntValue("ret") != 0) {
            String msg = json != null ? json.getString("msg") : null;
            fragment.showToast(TextUtils.isEmpty(msg) ? "删除评论失败" : "删除评论失败:" + msg);
            return;
        }
        fragment.showToast("删除评论成功");
        ((PullToRefreshListView) fragment.mListView).toRefreshing();
    }

    @Override
    public void onError(int statusCode, String content) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment.pd != null && fragment.pd.isShowing()) {
            fragment.pd.cancel();
            fragment.pd = null;
        }
    }
}
