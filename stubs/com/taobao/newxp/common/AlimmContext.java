/*
 * Stand-in for the ad SDK's context (com.taobao.newxp, not served by any registry).
 */
package com.taobao.newxp.common;

import com.taobao.munion.base.AppUtils;

public final class AlimmContext {

	private static final AlimmContext CONTEXT = new AlimmContext();

	private final AppUtils appUtils = new AppUtils();

	public static AlimmContext getAliContext() {
		return CONTEXT;
	}

	public AppUtils getAppUtils() {
		return appUtils;
	}
}
