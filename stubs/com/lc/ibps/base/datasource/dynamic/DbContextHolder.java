/* 平台 datasource 模块的替身：当前线程的数据源别名（空为平台默认数据源）。 */
package com.lc.ibps.base.datasource.dynamic;

public class DbContextHolder {

	private static final ThreadLocal<String> ALIAS = new ThreadLocal<String>();

	public static void setDefaultDataSource() {
		ALIAS.remove();
	}

	public static void setDataSource(String alias, String dbType) {
		ALIAS.set(alias);
	}

	public static void clearDataSource() {
		ALIAS.remove();
	}
}
