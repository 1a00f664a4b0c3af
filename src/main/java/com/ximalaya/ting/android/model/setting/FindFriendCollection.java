package com.ximalaya.ting.android.model.setting;

import com.ximalaya.ting.android.model.BaseListModel;
import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;

import java.util.List;

/**
 * 找好友页的数据: 未关注的好友和推荐的热门用户
 */
public class FindFriendCollection extends BaseListModel {

	public List<FindFriendModel> unfollowList;

	public List<FindFriendModel> hotUsersList;
}
