package com.dalreria.dosing.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * 剩余时间 from now to end, as "x天x时x分x秒"; "" once end has passed or when a time can't be
	 * read. Times are "yyyy-MM-dd HH:mm:ss"; the server's "T" between date and time is taken as a
	 * space.
	 */
	public static String gettime(String end, String now) {
		Date endDate = parse(end);
		Date nowDate = parse(now);
		if (endDate == null || nowDate == null) {
			return "";
		}
		long diff = (endDate.getTime() - nowDate.getTime()) / 1000;
		if (diff <= 0) {
			return "";
		}
		long day = diff / (24 * 3600);
		long hour = diff % (24 * 3600) / 3600;
		long minute = diff % 3600 / 60;
		long second = diff % 60;
		return day + "天" + hour + "时" + minute + "分" + second + "秒";
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String t = time.replace("T", " ");
		if (t.length() > 19) {
			t = t.substring(0, 19);
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t);
		} catch (ParseException e) {
			return null;
		}
	}
}
