/*
 * Wraps a single name string.
 */
package com.ximalaya.ting.android.model.sound;

public class ThirdpartyName {

	/** 名称 */
	public String	name;
}
