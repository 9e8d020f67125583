/* 平台 db 模块的替身：租户异常。 */
package com.lc.ibps.base.db.tenant.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class TenantException extends BaseException {

	private static final long serialVersionUID = 1L;

	public TenantException(String message) {
		super(message);
	}

	public TenantException(Throwable cause) {
		super(cause);
	}
}
