/*
 * Handles the reply for one page of comments: it reads the comments and their parent comments from
 * the result, appends them to the fragment's list and decides whether more pages remain. onStart
 * sets the more-pages flag, onResponse may clear it, and onFinish clears the loading flag and ends
 * the pull-to-refresh animation after success and error alike.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class CommentListCallback extends ApiCallback {
    final PostFragment fragment;

    CommentListCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onStart() {
        super.onStart();
        // Paging is assumed to continue; only an empty or short page in onResponse turns the flag
        // off.
        fragment.mHasMore = true;
    }

    public void onNetError(int statusCode, String content) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
    }

    public void onResponse(String content) {
        // If the fragment can no longer go on, the reply is dropped without touching the list.
        if (fragment.canGoon()) {
            int ret;
            JSONObject jsonResp = fragment.parseJSON(content);

            if (jsonResp == null) {
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                return;
            }

            ret = jsonResp.getIntValue("ret");

            if (ret != 0) {
                String msg = jsonResp.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    fragment.showToast(msg);
                }
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                return;
            }

            List<CommentModel> data = null;
            List<CommentModel> dataParent = null;
            // A parse failure is only printed; data stays null and falls into the empty-page
            // branch below, which stops paging.
            try {
                JSONObject jo = jsonResp.getJSONObject("result");
                if (jo != null) {
                    String strData = jo.getString("comments");
                    String strDataParent = jo.getString("parentComments");

                    // A missing comments field returns here without changing mHasMore, unlike an
                    // empty parsed list below.
                    if (TextUtils.isEmpty(strData)) {
                        fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                        return;
                    }

                    data = JSON.parseArray(strData, CommentModel.class);


                    if (!TextUtils.isEmpty(strDataParent)) {
                        dataParent = JSON.parseArray(strDataParent, CommentModel.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data == null || data.size() == 0) {
                fragment.mHasMore = false;
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                return;
            }

            // A page shorter than 30 is taken as the last one: 30 items keeps paging, 29 stops it.
            if (data.size() < 30) {
                fragment.mHasMore = false;
            }

            // Parent comments are attached before the page is appended, so rows are complete when
            // the adapter is notified.
            fragment.setCommentParent(data, dataParent);
            fragment.mDataList.addAll(data);
            fragment.mAdapter.notifyDataSetChanged();
            fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
        }
    }

    public void onFinish() {
        super.onFinish();
        // Cleared here so a later load is not blocked, whatever the outcome.
        fragment.mIsLoadingComment = false;
        ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
    }
}
