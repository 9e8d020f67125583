/* 平台 base-disruptor 的替身：一次异步事件（MDC 上下文、要执行的函数及其输入）。 */
package com.lc.ibps.base.disruptor.model;

import java.util.Map;
import java.util.function.Function;

public class DisruptorModel<T> {

	private Map<String, String> context;
	private Function<T, Void> execution;
	private T executionInput;

	public Map<String, String> getContext() {
		return context;
	}

	public void setContext(Map<String, String> context) {
		this.context = context;
	}

	public Function<T, Void> getExecution() {
		return execution;
	}

	public void setExecution(Function<T, Void> execution) {
		this.execution = execution;
	}

	public T getExecutionInput() {
		return executionInput;
	}

	public void setExecutionInput(T executionInput) {
		this.executionInput = executionInput;
	}
}
