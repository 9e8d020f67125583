/*
 * Read-side DAO for tenant records that shares its namespace with the write-side tenant DAO: both
 * return the tenant entity's fully qualified class name.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.saas.persistence.dao.SaasTenantQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：租户 查询DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantQueryDaoImpl extends MyBatisQueryDaoImpl<String, SaasTenantPo> implements SaasTenantQueryDao  {

	@Override
	public String getNamespace() {
		return SaasTenantPo.class.getName();
	}
}
