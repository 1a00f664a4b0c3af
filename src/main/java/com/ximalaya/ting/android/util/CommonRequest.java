package com.ximalaya.ting.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoList;
import com.ximalaya.ting.android.model.verification_code.VerificationCodeModel;
import com.ximalaya.ting.android.modelmanage.CacheManager;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.net.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 几个页面共用的请求. 同步的 (doXxx, getAlbumList, getCheckCode, favoriteAlbum) 须在后台线程调用;
 * 异步的经 RequestManager, 结果交给 ApiCallback.
 */
public class CommonRequest {

	/** 订阅专辑的声音列表 (每项为 FeedSoundInfo, 在 data 中) */
	private static final String FEED_ALBUM_LIST = "mobile/api/1/feed/album/list";
	private static final int ALBUM_PAGE_SIZE = 30;

	/**
	 * 关注或取消关注一个用户.
	 *
	 * @param isFollowed
	 *            当前是否已关注; 请求把它改为相反的状态
	 * @return 成功时 null, 否则为要提示的文字
	 */
	public static String doSetGroup(Context context, String uid, boolean isFollowed) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toUid", uid);
		params.put("isFollow", String.valueOf(!isFollowed));
		String json = new HttpUtil(context).executePost(ApiUtil.getApiHost() + "mobile/follow", params);
		if (json == null) {
			return "亲，网络错误了，操作未完成";
		}
		try {
			JSONObject jo = JSON.parseObject(json);
			if (jo.getIntValue("ret") == 0) {
				return null;
			}
			String msg = jo.getString("msg");
			return TextUtils.isEmpty(msg) ? "操作失败，请稍后再试" : msg;
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			return "操作失败，请稍后再试";
		}
	}

	/**
	 * 按顺序 (asc 为 true 时正序, 否则倒序) 取专辑声音列表的一页, 结果同 asyncGetPagedAlbumList.
	 */
	public static void getFeedSortedPlaylist(long uid, long albumId, int page, int size, boolean asc,
			ApiCallback callback) {
		RequestParams params = albumListParams(uid, albumId, page, size);
		params.put("isAsc", String.valueOf(asc));
		RequestManager.getInstance().get(FEED_ALBUM_LIST, params, callback);
	}

	/**
	 * 按服务器的默认顺序取专辑声音列表的一页: {ret, msg, data: [FeedSoundInfo]}.
	 */
	public static void asyncGetPagedAlbumList(long uid, long albumId, int page, int size, ApiCallback callback) {
		RequestManager.getInstance().get(FEED_ALBUM_LIST, albumListParams(uid, albumId, page, size), callback);
	}

	private static RequestParams albumListParams(long uid, long albumId, int page, int size) {
		RequestParams params = new RequestParams();
		params.put("albumId", String.valueOf(albumId));
		params.put("albumUid", String.valueOf(uid));
		params.put("pageId", String.valueOf(page));
		params.put("pageSize", String.valueOf(size));
		return params;
	}

	/**
	 * 专辑声音列表的第一页 (按服务器的默认顺序), 每个声音带上专辑的 id、名字和封面; 成功时存入
	 * CacheManager 的专辑播放列表.
	 *
	 * @return 网络出错或无法解析时 null
	 */
	public static SoundInfoList getAlbumList(Context context, long trackId, long albumId, long uid,
			String albumName, String cover) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("albumId", String.valueOf(albumId));
		params.put("albumUid", String.valueOf(uid));
		params.put("trackId", String.valueOf(trackId));
		params.put("pageId", "1");
		params.put("pageSize", String.valueOf(ALBUM_PAGE_SIZE));
		String json = new HttpUtil(context).executeGet(ApiUtil.getApiHost() + FEED_ALBUM_LIST, params);
		if (json == null) {
			return null;
		}
		SoundInfoList list = new SoundInfoList();
		try {
			JSONObject jo = JSON.parseObject(json);
			list.ret = jo.getIntValue("ret");
			list.msg = jo.getString("msg");
			list.albumId = albumId;
			if (list.ret == 0) {
				List<FeedSoundInfo> data = JSON.parseArray(jo.getString("data"), FeedSoundInfo.class);
				list.data = ModelHelper.toSoundInfoList(data != null ? data : new ArrayList<FeedSoundInfo>());
				for (SoundInfo sound : list.data) {
					sound.albumId = albumId;
					sound.albumName = albumName;
					sound.albumCoverPath = cover;
				}
				CacheManager.saveAlbumPlayList(context, list);
			}
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			return null;
		}
		return list;
	}

	/**
	 * 取一个图片验证码 (checkCodeUrl 为图片地址, checkUUID 与输入的验证码一起提交).
	 *
	 * @param from
	 *            "from_register" 或 "from_sound"
	 * @return 网络出错或无法解析时 null
	 */
	public static VerificationCodeModel getCheckCode(Context context, String from, long uid, String token) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", from);
		params.put("uid", String.valueOf(uid));
		params.put("token", token);
		String json = new HttpUtil(context).executeGet(ApiUtil.getApiHost() + "mobile/checkCode", params);
		if (json == null) {
			return null;
		}
		try {
			return JSON.parseObject(json, VerificationCodeModel.class);
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			return null;
		}
	}

	/**
	 * 用户 toUid 的专辑一页: {ret, msg, list, maxPageId} (JSON 原文, 网络出错时 null).
	 */
	public static String doGetMyOrOtherAlbums(Context context, long uid, String token, long toUid,
			int pageId, int pageSize) {
		return new HttpUtil(context).executeGet(ApiUtil.getApiHost() + "mobile/user/album",
				userListParams(uid, token, toUid, pageId, pageSize));
	}

	/**
	 * 用户 toUid 关注的人一页 (JSON 原文, 网络出错时 null).
	 */
	public static String doGetFollowings(Context context, long uid, String token, long toUid,
			int pageId, int pageSize) {
		return new HttpUtil(context).executeGet(ApiUtil.getApiHost() + "mobile/following/user",
				userListParams(uid, token, toUid, pageId, pageSize));
	}

	/**
	 * 用户 toUid 的粉丝一页 (JSON 原文, 网络出错时 null).
	 */
	public static String doGetFollowers(Context context, long uid, String token, long toUid,
			int pageId, int pageSize) {
		return new HttpUtil(context).executeGet(ApiUtil.getApiHost() + "mobile/follower/user",
				userListParams(uid, token, toUid, pageId, pageSize));
	}

	/** uid 和 token 由 HttpUtil 从参数中去掉, 改放在 cookie 中; toUid 为 0 (自己的) 时不带 */
	private static HashMap<String, String> userListParams(long uid, String token, long toUid, int pageId,
			int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("token", token);
		if (toUid > 0) {
			params.put("toUid", String.valueOf(toUid));
		}
		params.put("pageId", String.valueOf(pageId));
		params.put("pageSize", String.valueOf(pageSize));
		return params;
	}

	/**
	 * 赞过声音 trackId 的人一页 (JSON 原文, 网络出错时 null).
	 */
	public static String doGetLovers(Context context, long trackId, int pageId, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("trackId", String.valueOf(trackId));
		params.put("pageId", String.valueOf(pageId));
		params.put("pageSize", String.valueOf(pageSize));
		return new HttpUtil(context).executeGet(ApiUtil.getApiHost() + "mobile/track/lovers", params);
	}

	/**
	 * 当前用户与 uids (逗号分隔) 中各用户的关注关系: {ret, data: [{uid, isFollow}]}.
	 */
	public static void doGetUserRelationship(Context context, String uids, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uids", uids);
		RequestManager.getInstance().get("mobile/user/relation", params, callback);
	}

	/**
	 * 切换专辑的收藏状态.
	 *
	 * @return 服务器给出的结果 status (0 到 3, 见 CollectAlbumListAdapter); 出错时 -1
	 */
	public static int favoriteAlbum(String albumId, String sessionId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("albumId", albumId);
		params.put("sessionId", sessionId);
		String json = new HttpUtil(null).executePost(ApiUtil.getApiHost() + "mobile/album/favorite", params);
		if (json == null) {
			return -1;
		}
		try {
			JSONObject jo = JSON.parseObject(json);
			return jo.getIntValue("ret") == 0 ? jo.getIntValue("status") : -1;
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			return -1;
		}
	}
}
