package com.ximalaya.ting.android.model.comment;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

/**
 * 一页关注的人
 */
public class CarePersonModelList extends BaseListModel {

	public List<CarePersonModel> list;
}
