package com.ximalaya.ting.android.model.feed2;

/**
 * 未登录时推荐的专辑与主播
 */
public class FeedRecommendModel {

	public long uid;

	public String nickname;

	public String avatar;

	public String personalSignature;

	public long albumId;

	public String albumTitle;

	public String albumCover;

	public long trackId;

	public String trackTitle;
}
