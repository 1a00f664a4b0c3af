/*
 * Holds two public string fields for a verification code, read and written directly.
 */
package com.ximalaya.ting.android.model.verification_code;

import com.ximalaya.ting.android.model.BaseModel;

public class VerificationCodeModel extends BaseModel {
	public String checkCodeUrl;
	public String checkUUID;
}
