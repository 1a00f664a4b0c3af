/*
 * Holds the zone feature's endpoint addresses as constants, each made by appending a versioned
 * path to one of several base URLs held in AppConstants. Because they are static final, each
 * address is computed once, when the class is initialized.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.AppConstants;

public class ZoneConstants {
	
	/**
	 * 获取推荐的圈子列表
	 */
	public final static String URL_RECOMMEND_ZONES = AppConstants.zonePostUrl + "v1/recommendedZones";
	
	/**
	 * 推荐的帖子列表
	 */
	public final static String URL_RECOMMEND_POSTS = AppConstants.zonePostUrl + "v1/recommendedPosts";
	
	/**
	 * 所有圈子列表
	 */
	public final static String URL_ZONES = AppConstants.zonePostUrl + "v1/zones";
	
	/**
	 * 所有我的圈子列表
	 */
	public final static String URL_MY_ZONES = AppConstants.zonePostUrl + "v1/me/zones";
	
	/**
	 * Posts, comments and replies share one base URL and differ only in the last path segment.
	 */
	public final static String URL_POSTS = AppConstants.zonePostUrl + "v1/posts";
	
	public final static String URL_COMMENTS = AppConstants.zonePostUrl + "v1/comments";
	
	public final static String URL_REPLIES = AppConstants.zonePostUrl + "v1/replies";
	
	/**
	 * 热门帖子
	 */
	public final static String URL_HOTPOST = AppConstants.zonePostUrl + "v1/hottestPosts/latest";
	
	/**
	 * Unlike the zone post endpoints, this address is built on the upload base URL.
	 */
	public final static String URL_UPLOAD_IMG = AppConstants.uploadUrl + "dtres/postPicture/upload";
	
	/**
	 * Zone registration, reports and registration status all build on the zone management base
	 * URL.
	 */
	public final static String URL_ZONE_REG = AppConstants.zoneManagementUrl + "v1/zoneRequests";
	
	public final static String URL_ZONE_REPORT = AppConstants.zoneManagementUrl + "v1/reports";
	
	/**
	 * Built on the mobile base URL with a non-versioned API path, unlike the other zone addresses.
	 */
	public final static String URL_REPLY_MSG = AppConstants.mobileUrl + "mobile/api1/zone/message/in";
	
	/**
	 * 注册圈子返回结果
	 */
	public final static String URL_ZONE_REQ_STATUS = AppConstants.zoneManagementUrl + "v1/zoneRequests/status";

	/** 帖子操作对话框的项数: 查看资料, 回复, 举报, 删除 (删除在最后) */
	public final static int POST_ACTION_ITEM_CNT = 4;

	public final static String IMG_COMPRESS_FAIL = "图片处理失败，请重试";

}
