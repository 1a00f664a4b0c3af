package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Handles the server reply to posting a reply: a parsable reply resets the editor and may reload
 * comments, a success without one closes the fragment, and a failure shows an error toast.
 * onFinish cancels the progress dialog after every outcome.
 */
class ReplySubmitCallback extends ApiCallback {
    final CommentListFragment fragment;

    ReplySubmitCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFinish() {
        super.onFinish();
        if (fragment.pd != null && fragment.pd.isShowing()) {
            fragment.pd.cancel();
            // Nulling the field makes later checks find no dialog.
            fragment.pd = null;
        }
    }

    public void onNetError(int statusCode, String content) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
    }

    public void onResponse(String content) {
        if (fragment.canGoon() && !TextUtils.isEmpty(content)) {
            JSONObject jsonResp = null;

            try {
                // On a parse exception jsonResp stays null and control goes to the failure branch.
                jsonResp = JSON.parseObject(content);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }

            if (jsonResp != null && jsonResp.getIntValue("ret") == 0) {
                fragment.showToast("发表回复成功");
                String data = jsonResp.getString("result");
                // An empty result after a success closes the fragment rather than refreshing.
                if (TextUtils.isEmpty(data)) {
                    fragment.finish();
                    return;
                }

                CommentModel commentModel = null;
                try {
                    commentModel = JSON.parseObject(data, CommentModel.class);
                } catch (Exception e) {
                    Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
                }

                if (commentModel == null) {
                    fragment.finish();
                    return;
                }

                fragment.resetData();
                fragment.setContentEditor(false);
                // Comments are reloaded with true only when mNextHasMore is false; otherwise the
                // list stays as is.
                if (!fragment.mNextHasMore) {
                    fragment.loadComments(true);
                }

            } else {
                // Given {"ret":1,"msg":"x"} the toast is the failure text plus ":x"; with no msg
                // or unparsable JSON only the failure text is shown.
                String msg = jsonResp == null ? null : jsonResp.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "发表回复失败";
                } else {
                    msg = "发表回复失败:" + msg;
                }
                fragment.showToast(msg);
            }

        }
    }
}
