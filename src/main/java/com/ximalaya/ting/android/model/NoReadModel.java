package com.ximalaya.ting.android.model;

/**
 * 各类未读计数
 */
public class NoReadModel extends BaseModel {

	/** 未读私信 */
	public int leters;

	/** 未读评论 */
	public int messages;

	/** 新粉丝 */
	public int noReadFollowers;

	/** 新加入的第三方好友 */
	public int newThirdRegisters;

	/** 收藏的专辑有更新 */
	public boolean favoriteAlbumIsUpdate;

	/** 新的订阅动态 */
	public int newFeedCount;

	/** 新的新鲜事 */
	public int newEventCount;

	/** 新鲜事 */
	public int events;

	/** 关注的人的新内容 */
	public int contents;
}
