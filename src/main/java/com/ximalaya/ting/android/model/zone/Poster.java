package com.ximalaya.ting.android.model.zone;

import java.io.Serializable;

/**
 * 发帖人、回复人或圈主
 */
public class Poster implements Serializable {

	private static final long serialVersionUID = 1L;

	private long uid;

	private String nickname;

	private String smallLogo;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSmallLogo() {
		return smallLogo;
	}

	public void setSmallLogo(String smallLogo) {
		this.smallLogo = smallLogo;
	}
}
