/*
 * Loads one page of subjects for the subject list screen. onStart sets mIsLoading and a loading
 * footer, and onFinish clears the flag. Together with mWaiting, these flags stop the scroll
 * listener from requesting another page too early. onSuccess stores the total count and module
 * title and parses the list into SubjectModel objects. It hands them to a SubjectListUpdater,
 * which merges them and advances mPageId.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment.FooterView;
import com.ximalaya.ting.android.model.subject.SubjectModel;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

class SubjectListDataCallback extends ApiCallback {

    final SubjectListFragment fragment;

    SubjectListDataCallback(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.mIsLoading = true;
        if (fragment.mPageId == 1) {
        }
        fragment.showFooterView(FooterView.LOADING);
    }

    @Override
    public void onSuccess(String responseData) {
        if (fragment.canGoon()) {
            if (TextUtils.isEmpty(responseData)) {
                fragment.showToast("无网络数据！");
                fragment.showFooterView(FooterView.NO_DATA);
            } else {
                // A parse failure is caught and leaves resObj null, which is reported like an
                // empty body.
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
                    // mTotal and mTitle are stored even when the list turns out to be missing.
                    fragment.mTotal = resObj.getIntValue("count");
                    fragment.mTitle = resObj.getString("moduleTitle");
                    // A response with ret 0 but no list is reported as no data.
                    if (resObj.getString("list") == null) {
                        fragment.showToast("无网络数据！");
                        fragment.showFooterView(FooterView.NO_DATA);
                    } else {
                        final List<SubjectModel> resList = JSON.parseArray(
                                resObj.getString("list"), SubjectModel.class);
                        // While an animation still has time left, the update is posted after that
                        // delay and mWaiting is set. This blocks scroll-triggered loads until
                        // SubjectListUpdater clears the flag. With no time left, the update runs
                        // at once.
                        long animationLeftTime = fragment.getAnimationLeftTime();
                        Runnable r = new SubjectListUpdater(this, resList);
                        if (animationLeftTime > 0) {
                            fragment.mWaiting = true;
                            fragment.mListView.postDelayed(r, animationLeftTime);
                        } else {
                            r.run();
                        }
                        // The footer is hidden even when the update is still pending.
                        fragment.showFooterView(FooterView.HIDE_ALL);
                    }
                } else {
                    fragment.showToast("无网络数据！");
                    fragment.showFooterView(FooterView.NO_DATA);
                }
            }

        }
    }

    @Override
    public void onError(int code, String message) {
        fragment.showToast("亲，网络错误，请稍候再试试！");
        fragment.showFooterView(FooterView.NO_CONNECTION);
    }

    @Override
    public void onFinish() {
        fragment.mIsLoading = false;
    }
}
