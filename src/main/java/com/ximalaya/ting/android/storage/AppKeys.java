package com.ximalaya.ting.android.storage;

import com.ximalaya.ting.android.AppConstants;

/**
 * 第三方平台的应用标识.
 */
public class AppKeys {

	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static final String wxAppId = WEIXIN_APP_ID;

	public static final String qqAppId = AppConstants.QQ_APP_ID;
}
