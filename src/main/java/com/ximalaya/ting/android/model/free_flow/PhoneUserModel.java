package com.ximalaya.ting.android.model.free_flow;

/**
 * 运营商返回的本机用户信息
 */
public class PhoneUserModel {

	/** "000000" 表示成功 */
	private String returnCode;

	/** 手机号 */
	private String mobile;

	private String imsi;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
