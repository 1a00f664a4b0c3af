/*
 * Handles the reply to a request to leave a zone. On a zero ret code it clears the joined flag on
 * the given ZoneModel's own-zone entry, redraws the list and shows a success toast. Otherwise it
 * shows an error toast with the server msg when there is one. onFinish hides the progress bar.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ZoneQuitCallback extends ApiCallback {

    final ZoneListFragment fragment;
    final ZoneModel model;

    ZoneQuitCallback(ZoneListFragment fragment, ZoneModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onNetError(int erroCode, String s) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
    }

    @Override
    public void onNetSuccess(String json) {
        if (fragment.canGoon()) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject res = null;
            // A parse failure is only logged and falls through, so res stays null and the plain
            // error toast is shown.
            try {
                res = JSON.parseObject(json);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage()
                        + Logger.getLineInfo());
            }
            if (res != null && res.getIntValue("ret") == 0) {
                // The list redraw is what shows the cleared joined state.
                model.getMyZone().setIsJoint(false);
                fragment.mAdapter.notifyDataSetChanged();
                fragment.showToast("退出圈子成功");
            } else {
                // msg is read only when res is non-null. An empty msg gives the bare error text.
                String s = TextUtils.isEmpty(res == null ? null : res
                        .getString("msg")) ? "退出圈子发生错误" : "退出圈子发生错误:"
                        + res.getString("msg");
                fragment.showToast(s);
            }
        }
    }

    @Override
    public void onFinish() {
        fragment.mProgressBar.setVisibility(View.GONE);
    }
}
