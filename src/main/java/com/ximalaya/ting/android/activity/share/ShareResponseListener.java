/*
 * Handles the API reply that reports bound share platforms and passes the result to the dialog's
 * share list adapter as eight flags. Error replies and unparsable responses are shown as a toast.
 */
package com.ximalaya.ting.android.activity.share;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ShareResponseListener extends ApiCallback {
	final BaseShareDialog shareDialog;

	ShareResponseListener(BaseShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onError(int errorCode, String response) {
		shareDialog.showToast(response);
		Logger.d("BaseShareDialog", "the error response is:" + response);
	}

	@Override
	public void onSuccess(String response) {
		Logger.d("BaseShareDialog", "the success response is:" + response);
		try {
			JSONObject jo = JSONObject.parseObject(response);
			if (jo.getIntValue("ret") == 0) {
				// Flag slots are filled from numbered keys: key 1 to slot 0, 3 to 1, 2 to 2, 8 to
				// 3, 10 to 4, 9 to 5 and 11 to 6, while slot 7 stays false. A value above 0 sets
				// the flag; fastjson's getIntValue reads a missing key as 0.
				boolean[] flags = new boolean[8];
				if (jo.getIntValue("1") > 0) {
					flags[0] = true;
				}
				if (jo.getIntValue("3") > 0) {
					flags[1] = true;
				}
				if (jo.getIntValue("2") > 0) {
					flags[2] = true;
				}
				if (jo.getIntValue("9") > 0) {
					flags[5] = true;
				}
				if (jo.getIntValue("8") > 0) {
					flags[3] = true;
				}
				if (jo.getIntValue("10") > 0) {
					flags[4] = true;
				}
				if (jo.getIntValue("11") > 0) {
					flags[6] = true;
				}
				shareDialog.mShareListAdapter.setBindFlags(flags);
			}
		} catch (Exception e) {
			shareDialog.showToast("数据转化错误");
		}

	}

}
