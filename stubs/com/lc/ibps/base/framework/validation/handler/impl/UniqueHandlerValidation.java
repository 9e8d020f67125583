/* 平台 framework 的替身：任务唯一执行的校验定义。 */
package com.lc.ibps.base.framework.validation.handler.impl;

public class UniqueHandlerValidation {

	private final String name;
	private final String action;

	private UniqueHandlerValidation(String name, String action) {
		this.name = name;
		this.action = action;
	}

	public static UniqueHandlerValidation createUniqueHandlerValidation(String name, String action) {
		return new UniqueHandlerValidation(name, action);
	}

	public String getMessage(String key) {
		return String.format("%s【%s】正在%s中，不能重复执行", name, key, action);
	}
}
