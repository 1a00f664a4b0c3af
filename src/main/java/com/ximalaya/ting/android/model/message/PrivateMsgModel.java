package com.ximalaya.ting.android.model.message;

/**
 * 私信列表里与一个联系人的对话; flag 为 false 时是加载更多的占位行
 */
public class PrivateMsgModel {

	private long linkmanUid;

	private String linkmanNickname;

	private String linkmanAvatarPath;

	/** 最后一条消息 */
	private String content;

	/** 最后更新时间(timestamp) */
	private long updatedAt;

	private int noReadCount;

	/** false 表示占位行 */
	public boolean flag = true;

	public long getLinkmanUid() {
		return linkmanUid;
	}

	public void setLinkmanUid(long linkmanUid) {
		this.linkmanUid = linkmanUid;
	}

	public String getLinkmanNickname() {
		return linkmanNickname;
	}

	public void setLinkmanNickname(String linkmanNickname) {
		this.linkmanNickname = linkmanNickname;
	}

	public String getLinkmanAvatarPath() {
		return linkmanAvatarPath;
	}

	public void setLinkmanAvatarPath(String linkmanAvatarPath) {
		this.linkmanAvatarPath = linkmanAvatarPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}
}
