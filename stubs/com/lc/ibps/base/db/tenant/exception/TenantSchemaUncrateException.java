/* 平台 db 模块的替身：租户空间未创建。 */
package com.lc.ibps.base.db.tenant.exception;

public class TenantSchemaUncrateException extends TenantException {

	private static final long serialVersionUID = 1L;

	public TenantSchemaUncrateException(String message) {
		super(message);
	}
}
