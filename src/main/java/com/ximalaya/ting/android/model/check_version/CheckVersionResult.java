package com.ximalaya.ting.android.model.check_version;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 检查新版本的返回
 */
public class CheckVersionResult extends BaseModel {

	/** 服务器上的最新版本, 为空表示无需升级 */
	public String version;

	/** 安装包下载地址 */
	public String download;

	/** 是否强制升级 */
	public boolean forceUpdate;
}
