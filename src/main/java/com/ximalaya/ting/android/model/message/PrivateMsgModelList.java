package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

/**
 * 一页私信对话
 */
public class PrivateMsgModelList extends BaseListModel {

	public List<PrivateMsgModel> list;
}
