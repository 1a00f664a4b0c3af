package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

/**
 * 一页评论通知; sendType 标明是"发出的"还是"收到的"
 */
public class CommentListInCommentNotice extends BaseListModel {

	public String sendType;

	public List<BaseCommentModel> list;
}
