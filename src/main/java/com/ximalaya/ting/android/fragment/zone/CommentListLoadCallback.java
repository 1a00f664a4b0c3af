/*
 * Handles the reply to a request for a post's main content on the comment list. onStart reopens
 * paging in both directions. A successful reply must carry a zero ret code and a non-empty result.
 * That result is parsed into mMainPost, and the poster's uid is given to the adapter before
 * comments are loaded. Each failure path shows the no-data footer and ends the pull-to-refresh,
 * except a network error, which shows the no-connection footer. onFinish clears mIsLoadingMain.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CommentListLoadCallback extends ApiCallback {

    final CommentListFragment fragment;

    CommentListLoadCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Both paging flags start true for each main-post request.
        fragment.mPreHasMore = true;
        fragment.mNextHasMore = true;
    }

    @Override
    public void onNetError(int erroCode, String s) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
        ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
    }

    @Override
    public void onNetSuccess(String json) {
        if (fragment.canGoon()) {
            // A null body returns without ending the refresh or changing the footer.
            if (json == null) {
                return;
            }
            try {
                JSONObject obj = fragment.parseJSON(json);
                if (obj == null) {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                    ((PullToRefreshListView) fragment.mListView)
                            .onRefreshComplete();
                    return;
                }
                int ret = obj.getIntValue("ret");
                // A msg from the server wins. Code 311 gets a fixed not-found toast only when msg
                // is empty, and any other code with no msg shows no toast.
                if (0 != ret) {
                    String msg = obj.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        fragment.showToast(msg);
                    } else if (ret == 311) {
                        fragment.showToast("帖子不存在");
                    }
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                    ((PullToRefreshListView) fragment.mListView)
                            .onRefreshComplete();
                    return;
                }

                String result = obj.getString("result");
                if (TextUtils.isEmpty(result)) {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                    ((PullToRefreshListView) fragment.mListView)
                            .onRefreshComplete();
                    return;
                }
                try {
                    // A parse failure is only logged, which leaves mMainPost with the value it
                    // already held.
                    fragment.mMainPost = JSON.parseObject(result,
                            PostModel.class);
                } catch (Exception e) {
                    Logger.e("解析json异常", "解析json异常：" + e.getMessage()
                            + Logger.getLineInfo());
                }
                if (fragment.mMainPost != null) {
                    // The host uid is set on the adapter before loadComments runs.
                    fragment.mAdapter.setHostUid(fragment.mMainPost.getPoster()
                            .getUid());
                    fragment.loadComments(true, false);
                } else {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                    fragment.showToast("帖子不存在");
                    ((PullToRefreshListView) fragment.mListView)
                            .onRefreshComplete();
                    return;
                }
            } catch (Exception e) {
                // Any other exception is only printed, and the refresh spinner is not ended on
                // this path.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // mIsLoadingMain is cleared here and not in each success or error branch.
        fragment.mIsLoadingMain = false;
    }
}
