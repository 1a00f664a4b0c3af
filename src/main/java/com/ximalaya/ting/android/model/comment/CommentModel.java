package com.ximalaya.ting.android.model.comment;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 声音的一条评论(发表评论时也作为返回)
 */
public class CommentModel extends BaseModel {

	/** 评论ID */
	public long id;

	public long trackId;

	/** 评论者 */
	public long uid;

	public String nickname;

	/** 评论者头像 */
	public String smallHeader;

	public String content;

	public long createdAt;
}
