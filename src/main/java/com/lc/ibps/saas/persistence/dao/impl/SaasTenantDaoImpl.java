/*
 * Write-side DAO for tenant records; its only own logic ties the statement namespace to the tenant
 * entity class.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisDaoImpl;
import com.lc.ibps.saas.persistence.dao.SaasTenantDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：租户 DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantDaoImpl extends MyBatisDaoImpl<String, SaasTenantPo> implements SaasTenantDao  {

	@Override
	public String getNamespace() {
		// Moving or renaming SaasTenantPo changes this namespace.
		return SaasTenantPo.class.getName();
	}
}
