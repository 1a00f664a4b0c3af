package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 发送私信的返回: 新消息的ID
 */
public class SendPrivateMsgModel extends BaseModel {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
