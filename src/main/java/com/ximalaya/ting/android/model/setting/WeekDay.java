package com.ximalaya.ting.android.model.setting;

/**
 * 选择列表里的一行(星期几、定时停止的时长)
 */
public class WeekDay {

	private String name;

	public boolean isSelected;

	/** 当前选中的行 */
	public int indexSelected;

	private boolean switchOn;

	/** 剩余时间(毫秒) */
	public long timeLeft;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getIndexSelected() {
		return indexSelected;
	}

	public void setIndexSelected(int indexSelected) {
		this.indexSelected = indexSelected;
	}

	public boolean isSwitchOn() {
		return switchOn;
	}

	public void setSwitchOn(boolean switchOn) {
		this.switchOn = switchOn;
	}
}
