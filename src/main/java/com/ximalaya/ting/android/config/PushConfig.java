package com.ximalaya.ting.android.config;

/**
 * 推送服务配置.
 */
public class PushConfig {

	public static final String apiKey = "YOUR_PUSH_API_KEY";
}
