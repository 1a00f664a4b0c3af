package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Reply to posting a comment on the post: on success the editor is cleared and, at the end of the list, the new comment is loaded.
 */
class CommentSubmitCallback2 extends ApiCallback {
    final PostFragment fragment;

    CommentSubmitCallback2(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String content) {
        if (!fragment.canGoon() || TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject json = fragment.parseJSON(content);
        if (json == null || json.getIntValue("ret") != 0) {
            String msg = json == null ? null : json.getString("msg");
            fragment.showToast(TextUtils.isEmpty(msg) ? "发表评论失败" : "发表评论失败:" + msg);
            return;
        }
        fragment.showToast("发表评论成功");
        fragment.resetData();
        fragment.setContentEditor(false);
        fragment.findViewById(R.id.overlay).setVisibility(View.GONE);
        // The new 评论 is the latest one: it shows at once only when the list has reached its end.
        if (!fragment.mHasMore) {
            fragment.loadComments(true);
        }
    }

    @Override
    public void onNetError(int statusCode, String content) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment.pd != null && fragment.pd.isShowing()) {
            fragment.pd.cancel();
            fragment.pd = null;
        }
    }
}
