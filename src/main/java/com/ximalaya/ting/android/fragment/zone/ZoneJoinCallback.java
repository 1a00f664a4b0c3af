/*
 * Handles the reply to a request to join a zone. On a zero ret code it marks the given ZoneModel's
 * own-zone entry as joined, redraws the list and shows a success toast. Otherwise it shows an
 * error toast, adding the server msg when there is one. onFinish hides the progress bar.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ZoneJoinCallback extends ApiCallback {

    final ZoneListFragment fragment;
    final ZoneModel model;

    ZoneJoinCallback(ZoneListFragment fragment, ZoneModel model) {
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
            JSONObject res;
            try {
                // Unparseable JSON is logged and ends the call with no toast at all.
                res = JSON.parseObject(json);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage()
                        + Logger.getLineInfo());
                return;
            }
            if (res != null && res.getIntValue("ret") == 0) {
                // The list redraw is what shows the new joined state.
                model.getMyZone().setIsJoint(true);
                fragment.mAdapter.notifyDataSetChanged();
                fragment.showToast("申请加入圈子成功");
            } else {
                // res can be null here, so msg is read only after that check. An empty msg falls
                // back to the bare error text.
                String s = TextUtils.isEmpty(res == null ? null : res
                        .getString("msg")) ? "申请加入圈子发生错误" : "申请加入圈子发生错误:"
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
