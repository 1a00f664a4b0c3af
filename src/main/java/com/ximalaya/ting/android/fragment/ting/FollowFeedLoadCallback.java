/*
 * Applies the follow feed API reply to FollowFragment: it parses the feed list, fills or extends
 * dataList, toggles the empty view and footer, and on a refresh shows a toast with the unread
 * count. The fragment's type field picks the mode: 0 replaces the list as a refresh, and any other
 * value appends a next page. After a successful parse, the callback resets type to -1. onFinish
 * ends the pull-to-refresh and clears loadingNextPage so that another page can be requested.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.dialog.FollowUpdateToast;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed获取通用回调
 */
class FollowFeedLoadCallback extends ApiCallback {

    final FollowFragment fragment;

    FollowFeedLoadCallback(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Clearing loadingNextPage here lets the list request another page.
        fragment.mListView.onRefreshComplete();
        fragment.loadingNextPage = false;
        super.onFinish();
    }

    @Override
    public void onError(int code, String message) {
        // On a request error, the fragment falls back to loadingDataFromSharedPreference and shows
        // the no-connection footer.
        fragment.loadingDataFromSharedPreference();
        fragment.showFooterView(FollowFragment.FooterState.NO_CONNECTION);
    }

    @Override
    public void onSuccess(String responseData) {

        // A reply that arrives after the fragment has detached is dropped, because the code below
        // uses the activity and the views.
        if (!fragment.isAdded()) {
            return;
        }
        List<FeedModel> result = null;
        try {
            JSONObject jsonObject = JSON.parseObject(responseData);
            String ret = jsonObject.getString("ret");
            // noReadNum is stored before ret is checked, so it is updated even when ret is not 0.
            fragment.noReadNum = jsonObject.getIntValue("noReadNum");
            if ("0".equals(ret)) {
                result = JSON
                        .parseArray(jsonObject.getString("feedData"), FeedModel.class);
                // A ret of 0 with missing feedData becomes an empty list, so it takes the success
                // path rather than the failure path.
                if (result == null) {
                    result = new ArrayList<FeedModel>();
                }
            }
        } catch (Exception e) {
            // A parse failure leaves result null, which is then handled like a non-zero ret.
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }

        // Failure branch: if items are already shown, the footer says there is no more data and
        // the list stays; if there are none, the ads header is removed and the full empty view
        // appears.
        if (result == null) {

            if (fragment.dataList.size() > 0)
                fragment.showFooterView(FollowFragment.FooterState.NO_DATA);
            if (fragment.dataList.size() == 0) {
                fragment.removeAdsHeader();
                fragment.mEmptyView.findViewById(R.id.empty_view_title).setVisibility(
                        View.VISIBLE);
                fragment.mEmptyView.findViewById(R.id.empty_view_message).setVisibility(
                        View.VISIBLE);
                fragment.mEmptyView.findViewById(R.id.empty_view_btn)
                        .setVisibility(View.VISIBLE);

                fragment.mEmptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.mEmptyView.findViewById(R.id.empty_view_title).setVisibility(
                        View.GONE);
                fragment.mEmptyView.findViewById(R.id.empty_view_message).setVisibility(
                        View.GONE);
                fragment.mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(
                        View.GONE);
                fragment.mEmptyView.setVisibility(View.GONE);
            }

        } else {
            // A type of 0 is a refresh, which replaces the list and shows the unread-count toast;
            // other values only append the page.
            if (fragment.type == 0) {
                fragment.dataList.clear();
                fragment.dataList.addAll(result);
                fragment.mFeedAdapter.notifyDataSetChanged();

                // The toast is created once and reused, and only its text changes on each refresh.
                if (fragment.followUpdateToast == null) {
                    fragment.followUpdateToast = FollowUpdateToast.makeText(
                            fragment.getActivity(), "", Toast.LENGTH_LONG);

                }
                // Example: a noReadNum of 3 shows the text for 3 new sounds, while 0 shows the
                // no-new-sounds text.
                if (fragment.noReadNum > 0) {
                    ((TextView) fragment.followUpdateToast.getView())
                            .setText(fragment.noReadNum + "个新声音");
                } else {
                    ((TextView) fragment.followUpdateToast.getView())
                            .setText("没有新声音");
                }
                fragment.followUpdateToast.show(fragment.getActivity());
            } else {
                fragment.dataList.addAll(result);
                fragment.mFeedAdapter.notifyDataSetChanged();
            }
            // Once type is -1, a later reply appends unless the caller sets type to 0 again.
            fragment.type = -1;
            // An empty page hides all footers, and any non-empty page shows the more footer,
            // whatever its size.
            if (result.size() == 0) {
                fragment.showFooterView(FollowFragment.FooterState.HIDE_ALL);
            } else {
                fragment.showFooterView(FollowFragment.FooterState.MORE);
            }

            // The empty view is judged on the whole list after merging, and its HIDE_ALL footer
            // replaces the footer just set.
            if (fragment.dataList.size() == 0) {
                fragment.mEmptyView.findViewById(R.id.empty_view_title).setVisibility(
                        View.VISIBLE);
                fragment.mEmptyView.findViewById(R.id.empty_view_message).setVisibility(
                        View.VISIBLE);
                fragment.mEmptyView.findViewById(R.id.empty_view_btn)
                        .setVisibility(View.VISIBLE);
                fragment.mEmptyView.setVisibility(View.VISIBLE);
                fragment.showFooterView(FollowFragment.FooterState.HIDE_ALL);
            } else {
                fragment.mEmptyView.findViewById(R.id.empty_view_title).setVisibility(
                        View.GONE);
                fragment.mEmptyView.findViewById(R.id.empty_view_message).setVisibility(
                        View.GONE);
                fragment.mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(
                        View.GONE);
                fragment.mEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
