package com.ximalaya.ting.android.model.setting;

import com.ximalaya.ting.android.model.BaseListModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

import java.util.List;

/**
 * 一页还没注册的好友(通讯录或第三方账号)
 */
public class UnregisterList extends BaseListModel {

	public List<ThirdPartyUserInfo> tpUerInfo;
}
