package com.ximalaya.ting.android.model.check_version;

/**
 * 升级消息携带的数据: 服务器版本、下载地址、下载进度
 */
public class MsgCarry {

	private String serverVersion;

	private String downloadUrl;

	/** 下载进度(百分比) */
	private int percent;

	public MsgCarry(String serverVersion, String downloadUrl, int percent) {
		this.serverVersion = serverVersion;
		this.downloadUrl = downloadUrl;
		this.percent = percent;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getPercent() {
		return percent;
	}
}
