/*
 * Records the stages of a tenant schema creation on the tenant row. Each hook reloads the tenant
 * by id from the repository, sets its schema status and saves it through the SaasTenant domain
 * bean: run marks it CREATING, the success hook marks it CREATED with the new schema name, and the
 * error hook marks it FAILED with the full stack trace as cause.
 */
package com.lc.ibps.saas.schema.impl;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;

/**
 *默认租户schema创建。
 */
public class DefaultSaasSchemaBuilderCallback extends BaseSaasSchemaCallback{

	@Override
	public String getType() {
		// Reports the creation type, which is the same status value that run writes.
		return TenantSchemaStatus.CREATING.getValue();
	}

	@Override
	public void run(SaasTenantPo tenantPo) {
		SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);
		tenantPo=saasTenantRepository.get(tenantPo.getId());
		tenantPo.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		SaasTenant saasTenant=AppUtil.getBean(SaasTenant.class);
		saasTenant.save(tenantPo);
	}

	@Override
	public void successIntelnal(SaasTenantPo tenantPo) {
		// Id and schema are captured before the reload replaces tenantPo, because the stored row
		// does not yet hold the schema name the builder just set on the passed object.
		final String id=tenantPo.getId();
		final String schema=tenantPo.getSchema();
		SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);
		tenantPo=saasTenantRepository.get(id);
		tenantPo.setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
		tenantPo.setSchema(schema);
		SaasTenant saasTenant=AppUtil.getBean(SaasTenant.class);
		saasTenant.save(tenantPo);
	}

	@Override
	public void errorIntelnal(SaasTenantPo tenantPo, Throwable e) {
		SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);
		tenantPo=saasTenantRepository.get(tenantPo.getId());
		tenantPo.setSchemaStatus(TenantSchemaStatus.FAILED.getValue());
		tenantPo.setCause(ExceptionUtil.stacktraceToString(e));
		SaasTenant saasTenant=AppUtil.getBean(SaasTenant.class);
		saasTenant.save(tenantPo);
	}

}
