/* 平台 framework 的替身：同一任务键同时只能执行一次；processAfterInvoke 释放本线程占用的键。 */
package com.lc.ibps.base.framework.validation.handler.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import com.lc.ibps.base.framework.validation.handler.HandlerValidationErrors;

@Component
public class UniqueHandlerValidator {

	private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

	private final ThreadLocal<UniqueHandlerValidation> validation = new ThreadLocal<UniqueHandlerValidation>();
	private final ThreadLocal<List<String>> taken = new ThreadLocal<List<String>>();

	public void setValidation(UniqueHandlerValidation validation) {
		this.validation.set(validation);
	}

	public HandlerValidationErrors validate(String[] keys) {
		HandlerValidationErrors errors = new HandlerValidationErrors();
		if (taken.get() == null) {
			taken.set(new ArrayList<String>());
		}
		for (String key : keys) {
			if (RUNNING.add(key)) {
				taken.get().add(key);
			} else {
				errors.addError(validation.get().getMessage(key));
			}
		}
		return errors;
	}

	public void processAfterInvoke() {
		if (taken.get() != null) {
			RUNNING.removeAll(taken.get());
		}
		taken.remove();
		validation.remove();
	}
}
