/*
 * Handles the server reply to a collect or uncollect request for one album. It updates the album's
 * isFavorite flag, redraws the collect button through setCollectStatus and shows a toast. On a
 * network error the button is redrawn from the unchanged flag.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.net.ApiCallback;

class CollectCallback extends ApiCallback {
	final OtherSpaceFragment fragment;
	final Context context;
	final View view;
	final AlbumModel model;
	CollectCallback(OtherSpaceFragment aThis, Context con, View mCollect, AlbumModel albumModel) {
		fragment = aThis;
		context = con;
		view = mCollect;
		model = albumModel;
	}

	@Override
	public void onCollectError(int errorCode, String msg) {
		Toast.makeText(
				context,
				"亲，网络错误，操作失败，请稍后再试！",
				Toast.LENGTH_SHORT).show();
		// Redraws the button from the flag as it stands, so the view matches the model after a
		// failed request.
		fragment.setCollectStatus(view, model.isFavorite);
	}

	@Override
	public void onCollectResponse(String responseContent) {
		if (TextUtils.isEmpty(responseContent)) {
			Toast.makeText(
					context,
					"亲，网络错误，操作失败，请稍后再试！",
					Toast.LENGTH_SHORT).show();
		} else {
			// A reply that fails to parse lands in the empty catch, so neither a toast nor a
			// button update happens.
			try {
				JSONObject jsonObj = JSON.parseObject(responseContent);
				if (jsonObj != null) {
					int retCode = jsonObj.getIntValue("ret");
					// ret 0 means the toggle went through, so the flag is flipped and the toast
					// matches the new state; e.g. false becomes true and shows the collect-success
					// text.
					if (retCode == 0) {
						model.isFavorite = model.isFavorite ? false	: true;
						fragment.setCollectStatus(view, model.isFavorite);
						Toast.makeText(
								context,
								model.isFavorite ? "收藏成功！" : "取消收藏成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						// 重复收藏
						if (retCode == 791)  {
							model.isFavorite = true;
						}
						// Codes other than 0 and 791 keep the flag unchanged. The toast shows the
						// server's msg, or a fallback text when msg is absent.
						fragment.setCollectStatus(view, model.isFavorite);
						Toast.makeText(
								context,
								jsonObj.getString("msg") == null ? "亲，操作失败，请稍后再试！"
										: jsonObj.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
