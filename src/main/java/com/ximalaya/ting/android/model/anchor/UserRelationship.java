package com.ximalaya.ting.android.model.anchor;

/**
 * 当前用户与某个用户的关注关系
 */
public class UserRelationship {

	private long uid;

	private boolean isFollow;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
}
