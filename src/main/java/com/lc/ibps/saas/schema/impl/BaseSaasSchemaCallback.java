/*
 * Template for schema-operation callbacks. Subclasses supply successIntelnal and errorIntelnal;
 * this base runs that handler first and then sends a message whose subject names the tenant, the
 * operation type and the outcome.
 */
package com.lc.ibps.saas.schema.impl;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.saas.message.BaseCallback;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.schema.SaasSchemaBuilderCallback;

/**
 * 租户schema操作回调基类，执行后通知系统管理员。
 */
public abstract class BaseSaasSchemaCallback extends BaseCallback implements SaasSchemaBuilderCallback {

	/**
	 * 成功时的处理。
	 *
	 * @param tenantPo
	 */
	public abstract void successIntelnal(SaasTenantPo tenantPo);

	/**
	 * 失败时的处理。
	 *
	 * @param tenantPo
	 * @param e
	 */
	public abstract void errorIntelnal(SaasTenantPo tenantPo, Throwable e);

	@Override
	public void success(SaasTenantPo tenantPo) {
		successIntelnal(tenantPo);
		// If successIntelnal throws, no message is sent; on success the body is empty and only the
		// subject carries the result.
		this.send("", this.getSubject(tenantPo, "成功"));
	}

	@Override
	public void error(SaasTenantPo tenantPo, Throwable e) {
		errorIntelnal(tenantPo, e);
		// The failure body is the full stack trace text of e.
		this.send(ExceptionUtil.stacktraceToString(e), this.getSubject(tenantPo, "失败"));
	}

	private String getSubject(SaasTenantPo tenantPo, String msg) {
		// For tenant name A and type X, the subject is 租户【A】空间操作【X】成功; tenantPo must be non-null.
		return String.format("租户【%s】空间操作【%s】%s", tenantPo.getName(), getType(), msg);
	}
}
