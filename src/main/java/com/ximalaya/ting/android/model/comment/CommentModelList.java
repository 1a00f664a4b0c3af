package com.ximalaya.ting.android.model.comment;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

/**
 * 一个声音的一页评论
 */
public class CommentModelList extends BaseListModel {

	/** 评论所属的声音 */
	public long trackId;

	public List<CommentModel> list;
}
