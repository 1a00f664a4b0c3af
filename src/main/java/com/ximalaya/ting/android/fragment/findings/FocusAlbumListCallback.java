package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

/**
 * Loads one page of the focus entry's albums into mAlbums, handling the loading view, the footer
 * and the mIsLoading flag, then asks for the subscribe flags.
 */
class FocusAlbumListCallback extends ApiCallback {

    private final FocusAlbumListFragmentNew fragment;

    FocusAlbumListCallback(final FocusAlbumListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The full-screen loading view is shown only for the first page.
        fragment.mLoading.setVisibility(fragment.mPageId == 1 ? View.VISIBLE : View.GONE);
        fragment.mIsLoading = true;
        fragment.showFooterView(BaseListFragment.FooterView.LOADING);
    }

    @Override
    public void onFinish() {
        fragment.mLoading.setVisibility(View.GONE);
        fragment.mIsLoading = false;
        ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
    }

    @Override
    public void onFailure(int responseCode, String content) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
    }

    @Override
    public void onSuccess(String content) {
        if (!fragment.isAdded())
            return;
        JSONObject jobject = null;
        try {
            jobject = TextUtils.isEmpty(content) ? null : JSON.parseObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jobject == null || jobject.getIntValue("ret") != 0) {
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            return;
        }
        fragment.mMaxPage = jobject.getIntValue("maxPageId");
        List<HotAlbum> albums = null;
        try {
            albums = JSON.parseArray(jobject.getString("list"), HotAlbum.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (albums == null || albums.size() == 0) {
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            return;
        }
        // Page 1 replaces the list, so a refresh does not duplicate items.
        if (fragment.mPageId == 1) {
            fragment.mAlbums.clear();
        }
        fragment.mAlbums.addAll(albums);
        fragment.mAdapter.notifyDataSetChanged();
        fragment.mPageId++;
        fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
        fragment.loadRSSStatus();
    }
}
