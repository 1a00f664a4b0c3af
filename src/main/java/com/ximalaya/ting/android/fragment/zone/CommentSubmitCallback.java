/*
 * Handles the server reply to posting a comment: success with a parsable comment resets the editor
 * and may reload comments, success without one closes the fragment, and failure shows an error
 * toast. onFinish cancels the progress dialog after every outcome.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class CommentSubmitCallback extends ApiCallback {
    final CommentListFragment fragment;

    CommentSubmitCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFinish() {
        super.onFinish();
        if (fragment.pd != null && fragment.pd.isShowing()) {
            fragment.pd.cancel();
            // The field is cleared so later checks find no dialog.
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
                // A parse exception leaves jsonResp null, which sends control to the failure
                // branch.
                jsonResp = JSON.parseObject(content);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }

            if (jsonResp != null && jsonResp.getIntValue("ret") == 0) {
                fragment.showToast("发表评论成功");
                String data = jsonResp.getString("result");

                // After a success, an empty result closes the fragment instead of refreshing the
                // list.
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
                // list is left unchanged.
                if (!fragment.mNextHasMore) {
                    fragment.loadComments(true);
                }
            } else {
                // For a reply like {"ret":1,"msg":"x"} the toast is the failure text followed by
                // ":x"; unparsable JSON or an empty msg shows the failure text alone.
                String msg = jsonResp == null ? null : jsonResp.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "发表评论失败";
                } else {
                    msg = "发表评论失败:" + msg;
                }
                fragment.showToast(msg);
            }

        }
    }
}
