/* 平台 framework 的替身：处理校验的错误信息。 */
package com.lc.ibps.base.framework.validation.handler;

import java.util.ArrayList;
import java.util.List;

public class HandlerValidationErrors {

	private final List<String> errors = new ArrayList<String>();

	public void addError(String error) {
		errors.add(error);
	}

	public boolean hasError() {
		return !errors.isEmpty();
	}

	@Override
	public String toString() {
		return String.join(";", errors);
	}
}
