/*
 * Receives the Tencent SDK's Qzone share callbacks for one QzoneShareTask. A cancel is only
 * logged. A completion with ret 0 records an analytics event and reports a Qzone share to
 * ScoreManage. An error marks the task as failed and stores the SDK's message.
 */
package com.ximalaya.ting.android.activity.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;

import org.json.JSONObject;

class QzoneUiListener implements IUiListener {
	final QzoneShareTask qzoneTask;

	QzoneUiListener(QzoneShareTask qzoneTask) {
		this.qzoneTask = qzoneTask;
	}
	@Override
	public void onCancel() {
		Logger.d("DoShareQQZoneContentTask", "qq ZONE 取消分享");
	}

	@Override
	public void onComplete(Object responseObject) {
		Logger.d("DoShareQQZoneContentTask", "分享QQ空间后：responseObject="
				+ responseObject);
		// -10 stays when the response is not a JSONObject or has no readable ret, so those replies
		// count as unsuccessful.
		int ret = -10;
		try {
			ret = ((JSONObject) responseObject).getInt("ret");
		} catch (Exception e) {
		}
		Logger.d("DoShareQQZoneContentTask", "分享QQ空间后：ret=" + ret);
		// 发布分享成功事件
		if (ret == 0) {
			ToolUtil.onEvent(qzoneTask.activity, "SHARE_QZONE_SUCCESS");
			if (qzoneTask.scoreManage != null) {
				qzoneTask.scoreManage.onShareFinishMain(3);
			}
		}

	}

	@Override
	public void onError(UiError error) {
		qzoneTask.shareFailed = true;
		qzoneTask.errorMessage = error.errorMessage;
	}

}
