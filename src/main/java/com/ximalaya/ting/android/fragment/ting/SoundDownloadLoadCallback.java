/*
 * Handles one page of the sound list request for FeedSoundDownloadFragment. onStart marks the
 * fragment as loading and assumes more pages remain. onSuccess merges the page and decides whether
 * more remain, and onFinish clears the loading flag. The refresh flag, fixed at construction,
 * decides whether the page replaces mDataList or extends it.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfoList;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * 获取声音列表数据的回调
 */
class SoundDownloadLoadCallback extends ApiCallback {

    /**
     * When true, existing items are cleared before this page is added, and the fragment is
     * notified instead of only the adapter.
     */
    final boolean refresh;
    final FeedSoundDownloadFragment fragment;

    SoundDownloadLoadCallback(FeedSoundDownloadFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mHasMore resets to true on each request and is cleared only by a short or empty page.
        fragment.mIsLoading = true;
        fragment.mHasMore = true;
    }

    @Override
    public void onError(int status, String errorMsg) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
    }

    @Override
    public void onSuccess(String responseData) {
        // canGoon gates all UI work, so a reply that reaches a fragment that cannot go on is
        // dropped.
        if (fragment.canGoon()) {
            FeedSoundInfoList list = null;
            try {
                list = JSON.parseObject(responseData,
                        FeedSoundInfoList.class);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }

            if (list != null && list.ret == 0 && list.data != null) {
                if (list.data.isEmpty()) {
                    fragment.mHasMore = false;
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                } else {
                    // A page with fewer than 30 items counts as the last one. A page of exactly 30
                    // keeps mHasMore true, so the next load may return an empty page and show the
                    // no-data footer.
                    if (list.data.size() < 30) {
                        fragment.mHasMore = false;
                    }
                    // pageId advances only when a page has items.
                    fragment.pageId++;
                    if (refresh) {
                        fragment.mDataList.clear();
                    }
                    // Download status is refreshed on the new items before they join the list and
                    // before markAndSelectNew runs.
                    fragment.refreshDownloadStatus(list.data);
                    fragment.mDataList.addAll(list.data);

                    fragment.markAndSelectNew();
                    if (refresh) {
                        fragment.notifyDataSetChanged();
                    } else {
                        fragment.mAdapter.notifyDataSetChanged();
                    }
                    fragment.refreshSelectedCount();
                    fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                }
            } else {
                // A parse failure, a non-zero ret or missing data shows a toast and the no-data
                // footer, and the list is left unchanged.
                Toast.makeText(fragment.mCon, "获取播放列表失败",
                        Toast.LENGTH_SHORT).show();
                fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clearing mIsLoading lets the scroll listener request the next page.
        fragment.mIsLoading = false;
    }
}
