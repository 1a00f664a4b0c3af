package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.push.PushModel;

/**
 * 推送消息: 用户打开推送后告知服务器
 */
public class MsgManager {

	private static MsgManager msgManager;

	private final Context mCon;

	private MsgManager(Context context) {
		mCon = context.getApplicationContext();
	}

	public static synchronized MsgManager getInstance(Context context) {
		if (msgManager == null) {
			msgManager = new MsgManager(context);
		}
		return msgManager;
	}

	/**
	 * 回报一条被打开的推送消息
	 */
	public void sendCallBackMsg(Context context, PushModel model) {
		if (model == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("messageType", String.valueOf(model.messageType));
		params.put("nType", String.valueOf(model.nType));
		RequestManager.getInstance().post("mobile/message/push/callback", params, new MsgCallback(this));
	}
}
