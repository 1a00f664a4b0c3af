package com.ximalaya.ting.android;

/**
 * 页面之间的请求码.
 */
public interface IConstants {

	/** 订阅专辑 */
	int REQUEST_SUB_RSS = 101;

	/** 订阅话题 */
	int REQUEST_SUB_TOPIC = 102;
}
