/*
 * Handles the network response that fills a subject page. onStart shows the loading spinner, sets
 * mIsLoading and shows a loading footer; onFinish hides the spinner and clears the flag. onSuccess
 * parses the JSON and replaces the subject header when an info block is present. It then parses
 * the list as sounds or albums, depending on the content type. The parsed items go to a
 * SubjectItemsUpdater, posted on the list view after getAnimationLeftTime(), so the items are
 * replaced on the UI thread. Errors show a toast and a no-connection footer.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment.FooterView;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.model.subject.SubjectModel;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

class SubjectDataCallback extends ApiCallback {

    final SubjectFragment fragment;

    SubjectDataCallback(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.mLoadingProgress.setVisibility(View.GONE);
        fragment.mIsLoading = false;
    }

    @Override
    public void onError(int code, String message) {
        fragment.showToast("亲，网络错误，请稍候再试试！");
        fragment.showFooterView(FooterView.NO_CONNECTION);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.mLoadingProgress.setVisibility(View.VISIBLE);
        fragment.mIsLoading = true;
        fragment.showFooterView(FooterView.LOADING);
    }

    @Override
    public void onSuccess(String responseData) {
        // canGoon() gates all handling; when it returns false the response is dropped and the
        // footer stays as onStart set it.
        if (fragment.canGoon()) {
            if (TextUtils.isEmpty(responseData)) {
                fragment.showToast("无网络数据！");
                fragment.showFooterView(FooterView.NO_DATA);
            } else {
                // A parse failure is caught and leaves resObj null, which takes the same no-data
                // path as an empty body.
                JSONObject resObj = null;
                try {
                    resObj = JSON.parseObject(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resObj == null) {
                    fragment.showToast("无网络数据！");
                    fragment.showFooterView(FooterView.NO_DATA);
                } else if (resObj.getIntValue("ret") == 0) {
                    String specialInfo = resObj.getString("info");
                    if (!TextUtils.isEmpty(specialInfo)) {
                        // The header is replaced only when the response carries info; otherwise
                        // the previous mSubject is kept, which may still be null; then the
                        // contentType the page was opened with picks the item type below.
                        fragment.mSubject = JSON.parseObject(specialInfo, SubjectModel.class);
                        fragment.updateSubjectHeader();
                    }
                    String items = resObj.getString("list");
                    Class<?> clazz = Object.class;
                    // The loaded subject's contentType wins over the one the page was opened with;
                    // 2 means sounds and 1 means albums. Any other value leaves clazz as Object,
                    // so items are parsed as generic JSON values.
                    int contentType = fragment.mSubject != null ? fragment.mSubject.contentType : fragment.mContentType;
                    if (contentType == 2) {
                        clazz = SoundInfoNew.class;
                    } else if (contentType == 1) {
                        clazz = AlbumModelNew.class;
                    } else {
                        Log.e("", "Xm wrong content type on parse json");
                    }
                    final List<?> itemsList = JSON.parseArray(items, clazz);
                    // An empty or missing list leaves the current items untouched; only a
                    // non-empty result replaces them.
                    if (itemsList != null && itemsList.size() > 0) {// The
                        // load
                        // has data
                        fragment.mListView.postDelayed(new SubjectItemsUpdater(this, itemsList),
                                fragment.getAnimationLeftTime());
                    }
                    // The footer is hidden at once, before the delayed update has applied the
                    // items.
                    fragment.showFooterView(FooterView.HIDE_ALL);
                } else {
                    // A non-zero ret is treated like an empty response.
                    fragment.showToast("无网络数据！");
                    fragment.showFooterView(FooterView.NO_DATA);
                }
            }
        }
    }
}
