/* 平台 base-core 的替身：国际化消息，读自 classpath 的 i18n/messages.properties（UTF-8）。 */
package com.lc.ibps.base.core.util;

import java.util.ResourceBundle;

public class I18nUtil {

	public static String getMessage(String key) {
		ResourceBundle bundle = ResourceBundle.getBundle("i18n/messages");
		return bundle.containsKey(key) ? bundle.getString(key) : key;
	}
}
