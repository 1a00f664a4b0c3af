package com.ximalaya.ting.android.model.setting;

import java.util.List;

/**
 * 重复日的位掩码: 第 i 位表示列表第 i 天(0 为星期一)
 */
public class DaysOfWeek {

	/**
	 * 选中的各天合成掩码
	 */
	public static int getRepeatDays(List<WeekDay> days) {
		int mask = 0;
		if (days != null) {
			for (int i = 0; i < days.size(); i++) {
				if (days.get(i).isSelected) {
					mask |= 1 << i;
				}
			}
		}
		return mask;
	}

	/**
	 * 掩码中第 day 天是否选中
	 */
	public static boolean isSet(int days, int day) {
		return (days & (1 << day)) != 0;
	}
}
