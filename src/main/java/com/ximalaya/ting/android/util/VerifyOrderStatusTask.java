package com.ximalaya.ting.android.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Asks the operator server for the order status of a phone number, saves it and sets or removes
 * the free-flow proxy to match; a failed check offers a retry.
 */
class VerifyOrderStatusTask extends MyAsyncTask<String, Void, String> {
	final FreeFlowUtil freeFlowUtil;
	final String phoneNumber;

	VerifyOrderStatusTask(FreeFlowUtil freeFlowUtil, String phoneNumber) {
		this.freeFlowUtil = freeFlowUtil;
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected String doInBackground(String... params) {
		return freeFlowUtil.getUserOrderStatus(params[0]);
	}

	@Override
	protected void onPostExecute(String response) {
		Logger.log("FreeFlowUtil getUserOrderStatus response = " + response);
		if (Utilities.isEmpty(response) || "timeout".equals(response)) {
			freeFlowUtil.informCheckOrderStatusFailure(phoneNumber);
			return;
		}
		JSONObject json;
		try {
			json = JSON.parseObject(response);
		} catch (Exception e) {
			Logger.log("FreeFlowUtil getUserOrderStatus exception=" + e.getMessage());
			freeFlowUtil.stopHandleFreeFlow();
			return;
		}
		// same success code as the phone number query
		if (json == null || !"000000".equals(json.getString("returnCode"))) {
			freeFlowUtil.informCheckOrderStatusFailure(phoneNumber);
			return;
		}
		int orderStatus = json.getIntValue("status");
		freeFlowUtil.updateOrderStatus(orderStatus);
		if (orderStatus == FreeFlowUtil.ORDERED_STATUS || orderStatus == FreeFlowUtil.REORDER_STATUS) {
			freeFlowUtil.setProxy();
		} else if (FreeFlowUtil.isNeedFreeFlowProxy) {
			freeFlowUtil.removeProxy();
		}
		freeFlowUtil.stopHandleFreeFlow();
	}
}
