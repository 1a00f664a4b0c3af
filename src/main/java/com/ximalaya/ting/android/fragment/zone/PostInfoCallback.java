/*
 * Handles the reply for the main post: on success it makes the post the only row in the list and
 * goes on to load comments. Every failure path sets a footer state and ends the pull-to-refresh
 * itself, since no comment load follows. onFinish clears the main-loading flag after any outcome.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PostInfoCallback extends ApiCallback {
    final PostFragment fragment;

    PostInfoCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onNetError(int statusCode, String content) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
        ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
    }

    public void onResponse(String content) {
        if (!fragment.canGoon() || content == null) {
            return;
        }
        JSONObject jsonObject = fragment.parseJSON(content);

        if (jsonObject == null) {
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
            return;
        }

        int ret = jsonObject.getIntValue("ret");
        if (ret != 0) {
            String msg = jsonObject.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                fragment.showToast(msg);
            } else if (ret == 311) {
                fragment.showToast("帖子不存在");
            }
            fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
            ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
            return;
        }

        String result = jsonObject.getString("result");
        if (TextUtils.isEmpty(result)) {
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
            return;
        }

        try {
            // On a parse exception mMainPost keeps its earlier value, so the check below sees
            // whatever post was there before.
            fragment.mMainPost = JSON.parseObject(result, PostModel.class);
        } catch (Exception e) {
            Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        if (fragment.mMainPost != null) {
            // The post is converted to a comment row so it sits first in the list, with comments
            // appended after it.
            fragment.mDataList.clear();
            fragment.mDataList.add(CommentModel.convert(fragment.mMainPost));
            fragment.mAdapter.notifyDataSetChanged();
            // Refresh completion is not ended here because the comment load continues the work.
            fragment.loadComments(false);
        } else {
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
        }
    }

    public void onFinish() {
        super.onFinish();
        fragment.mIsLoadingMain = false;
    }
}
