/*
 * Stand-in for the ad SDK's redirect listener (com.taobao.newxp, not served by any registry).
 */
package com.taobao.newxp.net;

import com.taobao.munion.base.volley.s;

import org.json.JSONObject;

public interface RedirectListener {

	void onErrorResponse(s error);

	void onRedirectResponse(String url);

	void onJsonResponse(JSONObject jsonObject);
}
