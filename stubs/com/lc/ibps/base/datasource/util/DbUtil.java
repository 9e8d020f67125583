/* 平台 datasource 模块的替身：当前数据库类型（本机只有 MariaDB）。 */
package com.lc.ibps.base.datasource.util;

public class DbUtil {

	public static String getCurDBtype() {
		return "mariadb";
	}
}
