/*
 * Loads the signed-in user's profile on a worker thread: it sends uid and token in a GET to
 * USER_PROFILE_URL and parses the reply into activity.mProfile. It then sends code 0 to the
 * activity's handler when the profile has ret 0, and code 2 otherwise, including for blank or
 * unparsable replies.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;
import java.util.Map;

class ProfileLoadRunnable implements Runnable {

	private final MeDetialActivity activity;

	ProfileLoadRunnable(MeDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Message msg = new Message();

		HashMap<String, String> params = new HashMap<String, String>();

		// Falls back to the user stored in UserInfoMannage; with no user at all it returns without
		// sending any message.
		if (activity.loginInfoModel == null) {
			activity.loginInfoModel = UserInfoMannage.getInstance().getUser();
			if (activity.loginInfoModel == null) {
				return;
			}
		}

		// format params
		params.put("uid", "" + activity.loginInfoModel.uid);
		params.put("token", activity.loginInfoModel.token);

		// format url
		String url = ApiUrls.USER_PROFILE_URL;

		HttpUtil mHttpUtil = new HttpUtil(activity.getApplicationContext());
		String response = mHttpUtil.executeGet(url, params);
		if (Utilities.isNotBlank(response)) {
			try {
				activity.mProfile = JSON.parseObject(response,
						UserInfoModel.class);
			} catch (Exception e) {
				// 解析失败时按加载失败处理
			}
		}

		// mProfile is written straight from this thread; a parse failure leaves any earlier value
		// in place, and this check then reads that value.
		if (activity.mProfile != null && activity.mProfile.ret == 0) {
			// 0: 加载成功
			msg.what = 0;
			activity.mHandler.sendMessage(msg);
		} else {
			// 2: 加载失败
			msg.what = 2;
			activity.mHandler.sendMessage(msg);
		}

	}

}
