/* 平台 base-core 的替身：日志工具（交给 slf4j）。 */
package com.lc.ibps.base.core.util;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.MDC;

public class LogUtil {

	public static void error(Logger logger, Throwable e, String message) {
		logger.error(message, e);
	}

	public static Map<String, String> getMDC() {
		return MDC.getCopyOfContextMap();
	}
}
