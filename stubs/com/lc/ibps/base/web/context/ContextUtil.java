/* 平台 web 模块的替身：当前线程的访问令牌。 */
package com.lc.ibps.base.web.context;

public class ContextUtil {

	private static final ThreadLocal<String> TOKEN = new ThreadLocal<String>();

	public static String getCurrentAccessToken() {
		return TOKEN.get();
	}

	public static void setCurrentAccessToken(String token) {
		TOKEN.set(token);
	}
}
