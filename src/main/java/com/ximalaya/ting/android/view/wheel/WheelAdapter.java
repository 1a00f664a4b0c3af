package com.ximalaya.ting.android.view.wheel;

/**
 * Values shown by a WheelView.
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}
