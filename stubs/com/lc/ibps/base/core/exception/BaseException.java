/* 平台 base-core 的替身：业务异常。 */
package com.lc.ibps.base.core.exception;

public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
