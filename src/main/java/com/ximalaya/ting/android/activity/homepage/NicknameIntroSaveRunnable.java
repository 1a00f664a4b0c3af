/*
 * Saves the nickname and intro on a worker thread. It posts code 1 to the activity's handler, then
 * sends uid, token, nickname and description as a POST to USER_PROFILE_URL and reports the outcome
 * with a second message. A blank response gives code 2. Any other response gives code 3, with arg1
 * 0 and the success string when ret is 0, or arg1 -1 and the server's msg otherwise.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class NicknameIntroSaveRunnable implements Runnable {
	private final MeDetialActivity activity;
	private final String nickname;
	private final String intro;

	NicknameIntroSaveRunnable(MeDetialActivity activity, String nickname,
			String intro) {
		this.activity = activity;
		this.nickname = nickname;
		this.intro = intro;
	}

	@Override
	public void run() {

		// 1: 开始保存
		activity.mHandler.sendEmptyMessage(1);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// format params
		nameValuePairs.add(new BasicNameValuePair("uid",
				"" + activity.loginInfoModel.uid));
		nameValuePairs.add(new BasicNameValuePair("token", activity.loginInfoModel.token));

		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("description", intro));

		// format url
		String url = ApiUrls.USER_PROFILE_URL;
		HttpUtil mHttpUtil = new HttpUtil(activity.getApplicationContext());
		String response = mHttpUtil.executePost(url, nameValuePairs);
		Message msg = new Message();
		if (Utilities.isNotBlank(response)) {
			BaseModel data = null;
			// A parse failure leaves data null, which lands in the failure branch with a null
			// msg.obj.
			try {
				data = JSON.parseObject(response, BaseModel.class);
			} catch (Exception e) {
				// 解析失败时 data 保持为 null
			}
			if (data != null && data.ret == 0) {
				msg.arg1 = 0;
				msg.obj = activity.modifyNicknameIntroSuccessful;
			} else {
				msg.arg1 = -1;
				msg.obj = data != null ? data.msg : null;
			}
			// 3: 保存结果
			msg.what = 3;
		} else {
			// 2: 请求失败
			msg.what = 2;
		}

		activity.mHandler.sendMessage(msg);
	}
}
