/*
 * Plain holder of a name, text, number, size share and flag for item views; unset fields stay
 * null, -1 or false.
 */
package com.ximalaya.ting.android.model.UserSpace;

/**
 * 用来激活自定义TwoLineTextView和顶部有间距的ImageTextView
 */
public final class CommonItem{

	public String name = null;
	public String text = null;
	public int number = -1;
	/**
	 * Neither constructor sets this, so it stays 0 until assigned directly.
	 */
	public float spaceOccupySize; // 占用父布局的多少
	public boolean boolValue = false;
	
	public CommonItem(){}
	
	public CommonItem(String name, String text, int number, boolean boolValue){
		this.name = name;
		this.text = text;
		this.number = number;
		this.boolValue = boolValue;
	}
}
