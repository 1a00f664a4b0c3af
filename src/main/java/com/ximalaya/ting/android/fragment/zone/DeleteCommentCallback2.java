/*
 * Reports the result of a comment-delete request as a toast, and closes the fragment's shared
 * progress dialog when the request ends.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class DeleteCommentCallback2 extends ApiCallback {

	final CommentListFragment fragment;
	
	DeleteCommentCallback2(CommentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onError(int statusCode, String content) {
		fragment.showToast("亲，网络错误啦，请稍后再试！");
	}
	
	@Override
	public void onSuccess(String content) {
		if (fragment.canGoon() && !TextUtils.isEmpty(content)) {
			JSONObject json = null;
			try {
				json = JSON.parseObject(content);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			}
			// A reply that fails to parse or has a nonzero ret counts as a failure, and the
			// server's msg, when present, is appended to the failure text.
			if (json == null || json.getIntValue("ret") != 0) {
				String msg = (json != null ? json.getString("msg") : null);
				if (TextUtils.isEmpty(msg)) {
					msg = "删除评论失败";
				} else {
					msg = "删除评论失败:" + msg;
				}
				fragment.showToast(msg);
				return;
			}
			fragment.showToast("删除评论成功");
		}
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		// Setting pd to null makes DeleteConfirmClickListener create a fresh dialog for the next
		// delete.
		if (fragment.pd != null && fragment.pd.isShowing()) {
			fragment.pd.cancel();
			fragment.pd = null;
		}
	}
}
