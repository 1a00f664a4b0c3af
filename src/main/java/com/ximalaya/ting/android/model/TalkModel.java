package com.ximalaya.ting.android.model;

/**
 * 私信对话里的一条消息; flag 为 false 时是插在消息间的时间行
 */
public class TalkModel {

	private String id;

	public String content;

	/** 发送时间(timestamp) */
	private String createdAt;

	/** true: 对方发给我 */
	private boolean isIn;

	/** 我的头像 */
	public String avatarPath;

	/** 对方的头像 */
	public String withAvatarPath;

	/** false 表示时间行 */
	public boolean flag = true;

	/** 时间行显示的时间 */
	public String time;

	/** 本地发出、还未得到服务器ID的消息的标识; 其它消息为空串 */
	public String myKey = "";

	/** 发送是否成功 */
	public boolean SendMsg_FLAG = true;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public boolean getIsIn() {
		return isIn;
	}

	public void setIsIn(boolean isIn) {
		this.isIn = isIn;
	}

	/**
	 * 同一消息ID即同一条消息; 没有ID的(时间行、未发出的)只与自身相等
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TalkModel) || id == null) {
			return false;
		}
		return id.equals(((TalkModel) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? super.hashCode() : id.hashCode();
	}
}
