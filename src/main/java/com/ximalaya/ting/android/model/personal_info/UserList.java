package com.ximalaya.ting.android.model.personal_info;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

/**
 * 一页用户(关注、粉丝、赞过的人)
 */
public class UserList extends BaseListModel {

	public List<UserInfoModel> list;
}
