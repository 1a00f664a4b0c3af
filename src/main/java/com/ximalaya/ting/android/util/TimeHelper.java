/*
 * Formats millisecond timestamps into relative or calendar-based Chinese labels, turns a second
 * count into a clock-style duration, and tests dates against the current day in the default time
 * zone. Each method reads the clock itself, so results depend on when it is called, and no state
 * is shared between calls.
 */
package com.ximalaya.ting.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeHelper {
	/**
	 * Picks a label by calendar distance from now: an earlier year gives the full date and time,
	 * another day of this year gives month, day and time, and today falls through to the
	 * elapsed-time branch. A non-blank, non-numeric string makes Long.valueOf throw
	 * NumberFormatException.
	 */
	public static String countTime2(String time) {
		if (Utilities.isBlank(time)) {
			return "传入日期有误";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date nowTime = new Date();
		Date date = new Date(Long.valueOf(time));
		if (Integer.valueOf(sdf.format(nowTime)) > Integer.valueOf(sdf
				.format(date))) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		} else {
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
			String nowCompare = sdf2.format(nowTime);
			String dateCompare = sdf2.format(date);
			if (!nowCompare.equals(dateCompare))
				return new SimpleDateFormat("MM-dd HH:mm").format(date);
			else {
				long currTime = System.currentTimeMillis();
				long diff = currTime - Long.valueOf(time);
				long seconds = diff / 1000;
				// The timestamp is on today, so less than a day has elapsed and this remainder is
				// the whole elapsed hours; 7800 s gives hour 2 and mins 10.
				long hour = seconds % (24 * 60 * 60) / (60 * 60);
				long mins = seconds % (60 * 60) / 60;
				long sec = seconds % 60 / 60;

				String what = "";
				// Any full hour shows today's clock time instead of a count, so 2h10m ago reads
				// "今天 HH:mm", 25 minutes ago reads "25分钟前", and anything else reads "刚刚".
				if (hour != 0) {
					what = "今天 " + new SimpleDateFormat("HH:mm").format(date);
				} else if (mins > 0) {
					what = mins + "分钟前";
				} else if (sec >= 0) {
					what = "刚刚";
				}
				return what;
			}
		}
	}

	/**
	 * 功能描述：返回距今的时间描述，如“3天前”
	 * 
	 * @param time 毫秒时间戳
	 * @return
	 */
	public static String CountTime(String time) {
		if (Utilities.isBlank(time)) {
			return "传入日期有误";
		}

		long min = 60;// 1分钟=60秒
		long hour = 60 * min;// 1小时
		long day = 24 * hour;// 1天
		long month = 30 * day;// 月
		long year = 12 * month;// 年

		long currTime = System.currentTimeMillis();
		long diff = currTime - Long.valueOf(time);
		long seconds = diff / 1000;

		// Years, months, weeks and days are totals, while hours, minutes and seconds are
		// remainders. The chain below stops at the first nonzero unit, so by the time it reaches
		// hours the day count is zero and the remainder equals the total.
		long years = seconds / year;
		long months = seconds / month;
		long weeks = seconds / (day * 7);

		long days = seconds / day;
		long hours = seconds % day / hour;
		long mins = seconds % hour / min;
		long secs = seconds % min;

		StringBuffer sb = new StringBuffer();
		// A gap of 10 days gives years 0, months 0 and weeks 1, so the result is "1周前". A gap of
		// 400 days exceeds the 360-day year and gives "1年前".
		if (years != 0)
			sb = sb.append(years + "年");
		else if (months != 0)
			sb = sb.append(months + "个月");
		else if (weeks != 0)
			sb = sb.append(weeks + "周");
		else if (days != 0)
			sb = sb.append(days + "天");
		else if (hours != 0)
			sb = sb.append(hours + "小时");
		else if (mins != 0)
			sb = sb.append(mins + "分钟");
		else if (secs != 0)
			sb = sb.append(secs + "秒");

		// A gap under one second leaves the buffer empty, so the result is an empty string with no
		// suffix.
		if (sb.length() != 0)
			sb = sb.append("前");
		return sb.toString();
	}

	/**
	 * 将总的秒数转换为时:分:秒或分:秒的形式
	 */
	public static String secondToMinute(String duration) {
		String result = "未知";
		try {
			int hour, minute, second;
			StringBuffer sb = new StringBuffer();
			// The int cast truncates fractions. "3725" gives 1 h with 125 s left, then 2 min 5 s,
			// so "01:02:05". "75.9" gives "01:15" with no hour field.
			double doubDuration = Double.valueOf(duration);
			hour = (int) doubDuration / 3600;
			int aa = (int) doubDuration % 3600;
			minute = aa / 60;
			second = aa % 60;
			if (hour > 0) {
				if (hour > 9) {
					sb.append(hour + ":");
				} else {
					sb.append("0" + hour + ":");
				}
			}
			if (minute > 9) {
				sb.append(minute + ":");
			} else {
				sb.append("0" + (minute) + ":");
			}
			if (second > 9) {
				sb.append(second);
			} else {
				sb.append("0" + (second));
			}
			result = sb.toString();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isToday(long time) {
		Calendar now = Calendar.getInstance();
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(time);
		// Non-positive timestamps are rejected first. Other timestamps must match year, month and
		// day of month.
		return (time > 0)
				&& (now.get(Calendar.YEAR) == date.get(Calendar.YEAR))
				&& (now.get(Calendar.MONTH) == date.get(Calendar.MONTH))
				&& (now.get(Calendar.DAY_OF_MONTH) == date
						.get(Calendar.DAY_OF_MONTH));
	}

	public static boolean isYesterday(long time) {
		Calendar yesterday = Calendar.getInstance();
		// Calendar.add rolls across year boundaries, so on January 1 this becomes December 31 of
		// the previous year.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);

		Calendar date = Calendar.getInstance();
		date.setTime(new Date(time));

		return (yesterday.get(Calendar.YEAR) == date.get(Calendar.YEAR))
				&& (yesterday.get(Calendar.DAY_OF_YEAR) == date
						.get(Calendar.DAY_OF_YEAR));
	}

	public static int weekOfToday() {
		Calendar calendar = Calendar.getInstance();
		// Calendar numbers Sunday 1 and Monday 2, so subtracting 2 maps Monday through Saturday to
		// 0 through 5, and Sunday is set to 6 separately.
		int num = calendar.get(Calendar.DAY_OF_WEEK);
		if (num == Calendar.SUNDAY)
			return 6;
		else
			return num - 2;
	}
}
