package com.ximalaya.ting.android;

import android.os.Environment;

import com.ximalaya.ting.android.storage.CacheConstants;
import com.ximalaya.ting.android.util.ApiUtil;

/**
 * 应用常量: 服务器地址 (都由 ApiUtil.getApiHost() 派生, 地址改变时由 setHost 重算)、
 * 存储目录 (由 initDirs 按当前存储卡重算)、功能开关和 Intent 键.
 */
public class AppConstants {

	// ---- 服务器地址, 以 "/" 结尾 ----
	/** "m/..." 与 "mobile/..." 接口 */
	public static String mobileUrl;
	/** 与 mobileUrl 相同的接口主机 */
	public static String PATH_TO_SERVER_REQUEST_HEADER;
	/** 活动等网页 ("activity-web/...") */
	public static String BASE_URL;
	public static String activityUrl;
	/** 广告 ("ting", "adrecord/...") */
	public static String adUrl;
	public static String AD_HOST;
	/** 懒人电台推荐 ("ting/recommend/...") */
	public static String ifmUrl;
	/** 图片与文件上传 ("dtres/...") */
	public static String uploadUrl;
	/** 圈子帖子 ("v1/...") */
	public static String zonePostUrl;
	/** 圈子管理 ("v1/zoneRequests", "v1/reports") */
	public static String zoneManagementUrl;
	/** 网页: 申请开通圈子、主播学院、加V介绍 */
	public static String zoneCreateUrl;
	public static String collegeBlogUrl;
	public static String addvIntroUrl;

	// ---- 存储目录 ----
	public static String rootDir;
	public static String downloadDir;
	public static String DOWNLOAD_DIR;
	public static String ROOT_EXT_AUDIO_DOWNLOADS_PATH;
	public static String imageDir;
	public static String ringtoneDir;
	/** 播放缓存 (.chunk / .index) */
	public static String incompleteDir;
	public static String PLAY_CACHE_DIR;
	public static String AUDIO_CHUNK_CACHE_PATH;

	// ---- 开关 ----
	/** 大屏设备, 启动时按屏幕尺寸设置 */
	public static boolean isPad = false;
	public static boolean zoneEnabled = true;
	public static boolean ZONE_ENABLED = true;
	/** 我的空间及专辑页的圈子入口 */
	public static boolean flagJ = true;
	/** 动态页的横幅广告 */
	public static boolean flagG = true;
	public static boolean showAds = true;
	public static boolean bannerAdsEnabled = true;
	public static boolean showRecommendZones = true;
	public static boolean showRecommendApps = true;
	public static boolean recommendAppEnabled = true;
	/** 在线播放经本地代理 */
	public static boolean proxyEnabled = true;
	public static boolean flagFlagF = true;
	/** 压入第 VIEW_PAUSE_FRAGMENT_COUNT 个页面时暂停底下标签页的视图 */
	public static boolean VIEW_PAUSE_ENABLED = true;
	public static int VIEW_PAUSE_FRAGMENT_COUNT = 1;
	public static int logLevel = 0;

	// ---- 第三方 ----
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	// ---- Intent 键: 让 MainTabActivity2 打开某个页面 (各处的名字指同一个键) ----
	public static final String START_FRAGMENT_EXTRA = "start_fragment_class";
	public static final String fragClassNameKey = START_FRAGMENT_EXTRA;
	public static final String EXTRA_FRAGMENT_CLASS = START_FRAGMENT_EXTRA;
	public static final String FRAGMENT_BUNDLE_EXTRA = "start_fragment_bundle";
	public static final String EXTRA_FRAGMENT_BUNDLE = FRAGMENT_BUNDLE_EXTRA;

	static {
		setHost(ApiUtil.getApiHost());
		initDirs(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * 由服务器地址重算各主机. 由 ApiUtil.setApiHost 调用.
	 *
	 * @param host
	 *            以 "/" 结尾
	 */
	public static void setHost(String host) {
		mobileUrl = host;
		PATH_TO_SERVER_REQUEST_HEADER = host;
		BASE_URL = host;
		activityUrl = host;
		adUrl = host + "ad/";
		AD_HOST = adUrl;
		ifmUrl = host + "ifm/";
		uploadUrl = host + "upload/";
		zonePostUrl = host + "zone/";
		zoneManagementUrl = host + "zone-manage/";
		zoneCreateUrl = host + "zone-web/create";
		collegeBlogUrl = host + "college-web/blog";
		addvIntroUrl = host + "addv-web/intro";
	}

	/**
	 * 按存储卡根目录重算应用目录 (根目录/ting/...).
	 */
	public static void initDirs(String storageRoot) {
		rootDir = storageRoot + "/ting";
		downloadDir = rootDir + "/download";
		DOWNLOAD_DIR = downloadDir;
		ROOT_EXT_AUDIO_DOWNLOADS_PATH = downloadDir;
		imageDir = rootDir + "/images";
		ringtoneDir = rootDir + "/ringtones";
		incompleteDir = rootDir + "/incomplete";
		PLAY_CACHE_DIR = incompleteDir;
		AUDIO_CHUNK_CACHE_PATH = incompleteDir;
		CacheConstants.mediaCacheDir = incompleteDir;
	}
}
