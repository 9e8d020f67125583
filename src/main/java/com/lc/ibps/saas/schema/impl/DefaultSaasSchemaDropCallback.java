/*
 * Records the stages of a tenant schema drop. run marks an existing tenant as DROPING through
 * update, and the success hook does nothing. The error hook reloads the tenant, marks it ERROR
 * with the stack trace as cause, saves it and logs the exception.
 */
package com.lc.ibps.saas.schema.impl;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认删除租户回调。
 */
public class DefaultSaasSchemaDropCallback extends BaseSaasSchemaCallback {

	private static final Logger logger = LoggerFactory.getLogger(DefaultSaasSchemaDropCallback.class);

	@Override
	public String getType() {
		return TenantSchemaStatus.DROPING.getValue();
	}

	@Override
	public void run(SaasTenantPo tenantPo) {
		SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
		tenantPo = saasTenantRepository.get(tenantPo.getId());
		// A tenant missing from the repository is skipped, so run does nothing for an unknown id.
		if (BeanUtils.isNotEmpty(tenantPo)) {
			tenantPo.setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
			SaasTenant saasTenant = AppUtil.getBean(SaasTenant.class);
			saasTenant.update(tenantPo);
		}
	}

	@Override
	public void successIntelnal(SaasTenantPo tenantPo) {
	}

	@Override
	public void errorIntelnal(SaasTenantPo tenantPo, Throwable e) {
		SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
		tenantPo = saasTenantRepository.get(tenantPo.getId());
		tenantPo.setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
		tenantPo.setCause(ExceptionUtil.stacktraceToString(e));
		SaasTenant saasTenant = AppUtil.getBean(SaasTenant.class);
		saasTenant.save(tenantPo);
		// Logged after saving, so the ERROR status is persisted even though this hook does not
		// rethrow the exception.
		logger.error("{}", e.getMessage(), e);
	}

}
