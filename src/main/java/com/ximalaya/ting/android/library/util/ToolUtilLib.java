package com.ximalaya.ting.android.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 库中共用的小工具.
 */
public class ToolUtilLib {

	/** 清单中标明发布渠道的 meta-data 名 */
	public static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

	/** 清单中没有标明渠道时的渠道名 */
	public static final String DEFAULT_CHANNEL = "default";

	/**
	 * @return 清单 application 下 meta-data CHANNEL_META_KEY 的值, 没有时为 DEFAULT_CHANNEL
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null) {
				Object channel = meta.get(CHANNEL_META_KEY);
				if (channel != null && channel.toString().length() > 0) {
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return DEFAULT_CHANNEL;
	}
}
