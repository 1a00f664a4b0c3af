/*
 * Contract for an item with an id whose liked flag can be read and flipped.
 */
package com.ximalaya.ting.android.model;

//代表这个类可以被喜欢
public interface Likeable {

	public boolean isLiked();
	
	public void toggleLikeStatus(); //用于修改喜欢的状态,喜欢变不喜欢,不喜欢变喜欢
	
	public long getId();
}
