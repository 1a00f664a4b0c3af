/*
 * Stand-in for the ad SDK's view manager (com.taobao.newxp, not served by any registry). No ad server
 * is reached: impressions are only logged.
 */
package com.taobao.newxp.view;

import com.taobao.munion.base.Log;

public final class ExchangeViewManager {

	private ExchangeViewManager() {
	}

	public static void reportEntranceImpression(String plkey) {
		Log.i("entrance impression " + plkey);
	}
}
