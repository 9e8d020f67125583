package com.lc.ibps.saas.schema;

import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/**
 * 租户schema操作回调。
 */
@Deprecated
public interface SaasSchemaBuilderCallback {

	/**
	 * 当前操作类型
	 * @see com.lc.ibps.base.saas.constants.TenantSchemaStatus
	 * @return
	 */
	public String getType();

	/**
	 * 操作前的通知
	 */
	public void run(SaasTenantPo tenantPo);

	/**
	 * 成功时的回调。
	 * 
	 * @param tenantPo
	 */
	public void success(SaasTenantPo tenantPo);

	/**
	 * 失败时的回调。
	 * 
	 * @param tenantPo
	 * @param e
	 */
	public void error(SaasTenantPo tenantPo, Throwable e);

}
