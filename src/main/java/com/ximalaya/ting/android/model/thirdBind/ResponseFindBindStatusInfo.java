/*
 * Wraps the list of third-party accounts in a response that can be serialized.
 */
package com.ximalaya.ting.android.model.thirdBind;

import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

import java.io.Serializable;
import java.util.List;

public class ResponseFindBindStatusInfo extends BaseModel implements Serializable {


	/**
	 * A fixed serialVersionUID keeps serialized data readable after changes that are compatible
	 * with the class.
	 */
	private static final long serialVersionUID = -2954786167809597274L;

	public List<ThirdPartyUserInfo> list ;

}
