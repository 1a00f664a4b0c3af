package com.ximalaya.ting.android.model.setting;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 推送设置: 各类通知是否推送
 */
public class PushSettingInfo extends BaseModel {

	/** 圈子新帖 */
	private boolean pushNewQuan;

	/** 新粉丝 */
	private boolean pushNewFollower;

	/** 新评论 */
	private boolean pushNewComment;

	/** 新私信 */
	private boolean pushNewMessage;

	/** 圈子评论 */
	private boolean pushZoneComment;

	public boolean isPushNewQuan() {
		return pushNewQuan;
	}

	public void setPushNewQuan(boolean pushNewQuan) {
		this.pushNewQuan = pushNewQuan;
	}

	public boolean isPushNewFollower() {
		return pushNewFollower;
	}

	public void setPushNewFollower(boolean pushNewFollower) {
		this.pushNewFollower = pushNewFollower;
	}

	public boolean isPushNewComment() {
		return pushNewComment;
	}

	public void setPushNewComment(boolean pushNewComment) {
		this.pushNewComment = pushNewComment;
	}

	public boolean isPushNewMessage() {
		return pushNewMessage;
	}

	public void setPushNewMessage(boolean pushNewMessage) {
		this.pushNewMessage = pushNewMessage;
	}

	public boolean isPushZoneComment() {
		return pushZoneComment;
	}

	public void setPushZoneComment(boolean pushZoneComment) {
		this.pushZoneComment = pushZoneComment;
	}
}
