/*
 * Gives the current time as yy/MM/dd HH:mm: dashes become slashes and substring(2) drops the two
 * century digits.
 */
package com.pelrelor.queck.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tool {

	/**
	 * 获取当前时间
	 */
	public static String getSysTime() {
		Date date = new Date();
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String str = sim.format(date).replace("-", "/");
		str = str.substring(2, str.length());
		return str;
	}
}
