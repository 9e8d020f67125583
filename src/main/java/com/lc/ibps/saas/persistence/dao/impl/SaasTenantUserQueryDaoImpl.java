/*
 * Read-side DAO for tenant users that returns the same namespace as the write-side tenant user
 * DAO, so both report SaasTenantUserPo's class name.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：租户用户 查询DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantUserQueryDaoImpl extends MyBatisQueryDaoImpl<String, SaasTenantUserPo> implements SaasTenantUserQueryDao  {

	@Override
	public String getNamespace() {
		return SaasTenantUserPo.class.getName();
	}
}
