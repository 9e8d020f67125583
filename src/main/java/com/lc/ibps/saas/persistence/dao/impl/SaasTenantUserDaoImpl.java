/*
 * Write-side DAO for tenant users, keyed by String ids, whose only own logic returns the tenant
 * user entity's class name as the namespace.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisDaoImpl;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：租户用户 DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantUserDaoImpl extends MyBatisDaoImpl<String, SaasTenantUserPo> implements SaasTenantUserDao  {

	@Override
	public String getNamespace() {
		return SaasTenantUserPo.class.getName();
	}
}
