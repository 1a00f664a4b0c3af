package com.ximalaya.ting.android.config;

import com.ximalaya.ting.android.storage.AppKeys;

/**
 * 应用配置.
 */
public class AppConfig {

	public static final String WEIXIN_APP_ID = AppKeys.WEIXIN_APP_ID;
}
