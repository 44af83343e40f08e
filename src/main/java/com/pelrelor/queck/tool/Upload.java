/*
 * Reports usage statistics: it reads flags and counters from MySqlDb, sends them through
 * Ht_SystemUtil, and marks or clears the local records only when a call returns "1", so unsent
 * data stays for a later call.
 */
package com.pelrelor.queck.tool;

import android.content.Context;

import com.pelrelor.queck.db.MySqlDb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Upload {

	/**
	 * 统计接口
	 */
	public static void UploadData(Context context) {
		String PhoneCode = Ht_SystemUtil.getPhoneCode(context); // 获取手机识别码
		String version = Ht_SystemUtil.getVersionName(context); // 获取应用版本

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date()); // 当前日期
		MySqlDb mem = new MySqlDb(context);
		mem.openSql();
		// isFirst stays "0" until the install report succeeds; the && below means that report is
		// only sent while it is "0".
		String isfirst = mem.getCount("isFirst");
		mem.closeSql();
		// 第一次调用
		// The install counts as reported once the server answers "1".
		if (isfirst.equals("0") && Ht_SystemUtil.getInstallCountJSONString(PhoneCode, version, Ht_SystemUtil.getRelease(), date, 1).equals("1")) {
			mem.openSql();
			mem.update("isFirst", "1");
			mem.closeSql();
		}

		// 存储中的功能使用统计数据
		mem.openSql();
		String content = mem.getCount("Content");
		String UseNum = mem.getCount("UseNum");
		mem.closeSql();
		String first = Ht_SystemUtil.getFunctionCountJSONString(PhoneCode, version, UseNum, content);
		if (first.equals("1")) {
			mem.openSql();
			mem.deleteAllCount();
			mem.closeSql();
		}

	}
}
