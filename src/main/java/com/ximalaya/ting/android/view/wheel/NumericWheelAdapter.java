package com.ximalaya.ting.android.view.wheel;

/**
 * Whole numbers from minValue to maxValue. The format "00:00" shows each value as an hour of the
 * day ("07:00"), "hour" as a number of hours ("8小时"); any other format is a String.format
 * pattern.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		if (format == null) {
			return Integer.toString(value);
		} else if ("00:00".equals(format)) {
			return String.format("%02d:00", value);
		} else if ("hour".equals(format)) {
			return value + "小时";
		}
		return String.format(format, value);
	}
}
