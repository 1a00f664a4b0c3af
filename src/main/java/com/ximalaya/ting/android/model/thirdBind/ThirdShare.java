/*
 * Holds the text content shared by third-party share requests.
 */
package com.ximalaya.ting.android.model.thirdBind;

import com.ximalaya.ting.android.model.BaseModel;

public class ThirdShare extends BaseModel {

	public String content;
}
