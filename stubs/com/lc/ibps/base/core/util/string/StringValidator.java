/* 平台 base-core 的替身：手机号与邮箱校验（交给 hutool Validator）。 */
package com.lc.ibps.base.core.util.string;

import cn.hutool.core.lang.Validator;

public class StringValidator {

	public static boolean isMobile(String s) {
		return Validator.isMobile(s);
	}

	public static boolean isEmail(String s) {
		return Validator.isEmail(s);
	}
}
