package com.ximalaya.ting.android.model.setting;

/**
 * 设置列表里的一行: 名称、状态文字和开关
 */
public class SettingInfo {

	/** 名称 */
	public String nameWake;

	/** 名称后附的状态文字 */
	public String textWake;

	/** 开关是否打开(或是否已绑定) */
	public boolean isSetting;

	/** 是否已验证 */
	public boolean isVerified;

	/** 绑定是否已过期 */
	public boolean isExpired;

	/** 占用空间(字节) */
	public long spaceOccupySize;

	public SettingInfo() {
	}

	public SettingInfo(String nameWake, boolean isSetting) {
		this.nameWake = nameWake;
		this.isSetting = isSetting;
	}

	public String getNameWake() {
		return nameWake;
	}

	public void setNameWake(String nameWake) {
		this.nameWake = nameWake;
	}

	public boolean isSetting() {
		return isSetting;
	}

	public void setSetting(boolean isSetting) {
		this.isSetting = isSetting;
	}
}
