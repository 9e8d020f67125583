/* 平台 base-core 的替身：字符串判断（交给 hutool）。 */
package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.StrUtil;

public class StringUtil {

	public static boolean isBlank(String s) {
		return StrUtil.isBlank(s);
	}

	public static boolean isNotBlank(String s) {
		return StrUtil.isNotBlank(s);
	}

	public static boolean isEmpty(String s) {
		return StrUtil.isEmpty(s);
	}
}
