package com.ximalaya.ting.android.model.message;

/**
 * 一条评论通知(也用于系统消息); flag 为 false 时是占位行或时间行
 */
public class BaseCommentModel {

	public long id;

	/** 通知类型: 2 评论声音, 3 回复评论, 4 声音里@, 8 转采, 14 发布时@ */
	public int messageType;

	/** 发出者 */
	public long uid;

	public String nickname;

	public String avatarPath;

	/** 接收者 */
	public long toUid;

	public String toNickname;

	public String content;

	public long createdAt;

	/** 涉及的声音与评论 */
	public SoundInCommentModel sicm;

	/** false 表示占位行或时间行 */
	public boolean flag = true;

	/** 时间行显示的时间 */
	public String time;

	public long getId() {
		return id;
	}

	public long getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public long getToUid() {
		return toUid;
	}

	public String getToNickname() {
		return toNickname;
	}

	public String getContent() {
		return content;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public SoundInCommentModel getSicm() {
		return sicm;
	}

	public boolean isFlag() {
		return flag;
	}
}
