package com.ximalaya.ting.android.storage;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.util.ApiUtil;

/**
 * 接口地址, 都接在 ApiUtil.getApiHost() (上传接在 AppConstants.uploadUrl) 之后;
 * 地址改变时由 ApiUtil.setApiHost 重算.
 */
public class ApiUrls {

	// ---- 声音 ----
	/** GET, 后接 "/trackId" */
	public static String TRACK_DETAIL;
	/** GET trackIds: 声音状态 */
	public static String trackInfoUrl;
	/** GET, 后接 "/trackId": 转码状态 processState */
	public static String TRACK_PROCESS_STATE;
	/** 删除自己的声音 */
	public static String DELETE_TRACK;
	/** GET: 录音标签 */
	public static String GET_RECORDING_TAG;
	/** GET pageId, pageSize: 我的声音 */
	public static String RECORDING_LIST;
	/** GET, 后接 "/toUid/pageId/pageSize": 某用户的声音 */
	public static String userSoundsUrl;
	/** GET: 我喜欢的声音; USER_LIKED_SOUNDS 另带 toUid */
	public static String MY_LIKED_SOUNDS;
	public static String USER_LIKED_SOUNDS;
	/** 上传录音文件 (上传主机) 与表单 */
	public static String uploadRecordDataUrl;
	public static String uploadRecordFormUrl;

	// ---- 专辑 ----
	/** albumId, pageId, pageSize */
	public static String albumSoundListUrl;
	/** POST trackIds: 下载声音在专辑中的顺序 */
	public static String QUERY_ALBUM_TRACK_ORDERS;

	// ---- 收听记录 ----
	public static String LISTEN_RECORD_URL;
	/** POST 字节: 本地播放记录 */
	public static String UPLOAD_PLAYED_RECORD;

	// ---- 用户 ----
	public static String USER_INFO_URL;
	/** GET 读取、POST 修改 nickname/description */
	public static String USER_PROFILE_URL;
	/** 个人主页; homePageUrl 另带 toUid */
	public static String HOME_PAGE;
	public static String homePageUrl;
	public static String UPLOAD_HEAD_PORTRAIT;
	public static String UPLOAD_BACKGROUND;
	/** uids: 关注状态 */
	public static String followStatusUrl;
	public static String followGroupUrl;
	public static String categoryMenuUrl;

	// ---- 消息 ----
	public static String NO_READ_COUNT;
	public static String TALK_MSG_LIST;
	public static String SYSTEM_MSG_LIST;
	public static String SEND_PRIVATE_MSG;
	public static String PRIVATE_MSG_LIST;
	public static String DELETE_PRIVATE_MSG;
	public static String GET_SENT_COMMENTS;
	public static String GET_RECEIVED_COMMENTS;
	public static String DELETE_COMMENT;

	// ---- 新鲜事 ----
	/** pageSize, timeLine, type */
	public static String FEED_LIST;
	public static String newThingsUrl;
	/** POST id, feedType */
	public static String FEED_ACTION;

	// ---- 版本 ----
	public static String checkVersionUrl;

	// ---- 网页 ----
	public static String FORGOT_PASSWORD_URL;
	public static String verifiedPhoneUrl;
	public static String verifiedEmailUrl;
	public static String unverifiedEmailUrl;
	public static String specialTagUrl;

	static {
		setHost(ApiUtil.getApiHost());
	}

	/**
	 * @param host
	 *            以 "/" 结尾
	 */
	public static void setHost(String host) {
		TRACK_DETAIL = host + "mobile/track/detail";
		trackInfoUrl = host + "mobile/track/infos";
		TRACK_PROCESS_STATE = host + "mobile/track/process_state";
		DELETE_TRACK = host + "mobile/track/delete";
		GET_RECORDING_TAG = host + "mobile/track/tags";
		RECORDING_LIST = host + "mobile/my_tracks";
		userSoundsUrl = host + "mobile/user/tracks";
		MY_LIKED_SOUNDS = host + "mobile/favorite/my_tracks";
		USER_LIKED_SOUNDS = host + "mobile/favorite/user_tracks";
		uploadRecordDataUrl = AppConstants.uploadUrl + "dtres/audio/upload";
		uploadRecordFormUrl = host + "mobile/track/create";

		albumSoundListUrl = host + "mobile/album/track";
		QUERY_ALBUM_TRACK_ORDERS = host + "mobile/album/track/orders";

		LISTEN_RECORD_URL = host + "mobile/listen_record";
		UPLOAD_PLAYED_RECORD = host + "mobile/played_record/upload";

		USER_INFO_URL = host + "mobile/user/info";
		USER_PROFILE_URL = host + "mobile/profile";
		HOME_PAGE = host + "mobile/homePage";
		homePageUrl = HOME_PAGE;
		UPLOAD_HEAD_PORTRAIT = host + "mobile/user/upload/header";
		UPLOAD_BACKGROUND = host + "mobile/user/upload/background";
		followStatusUrl = host + "m/follow_status";
		followGroupUrl = host + "mobile/get_group";
		categoryMenuUrl = host + "m/category_menu";

		NO_READ_COUNT = host + "mobile/message/no_read_count";
		TALK_MSG_LIST = host + "mobile/message/talk";
		SYSTEM_MSG_LIST = host + "mobile/message/system";
		SEND_PRIVATE_MSG = host + "mobile/message/send";
		PRIVATE_MSG_LIST = host + "mobile/message/private";
		DELETE_PRIVATE_MSG = host + "mobile/message/private/delete";
		GET_SENT_COMMENTS = host + "mobile/message/comment/out";
		GET_RECEIVED_COMMENTS = host + "mobile/message/comment/in";
		DELETE_COMMENT = host + "mobile/message/comment/delete";

		FEED_LIST = host + "mobile/api/1/feed/news";
		newThingsUrl = FEED_LIST;
		FEED_ACTION = host + "mobile/api/1/feed/news/action";

		checkVersionUrl = host + "mobile/version";

		FORGOT_PASSWORD_URL = host + "passport/forgot_password";
		verifiedPhoneUrl = host + "passport/phone/verified";
		verifiedEmailUrl = host + "passport/email/verified";
		unverifiedEmailUrl = host + "passport/email/verify";
		specialTagUrl = host + "m/special_tag";
	}
}
