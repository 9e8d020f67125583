/*
 * MyBatis query DAO for tenant schema rows; the base class runs the queries, and this class only
 * supplies the statement namespace.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：空间 查询DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantSchemaQueryDaoImpl extends MyBatisQueryDaoImpl<String, SaasTenantSchemaPo> implements SaasTenantSchemaQueryDao  {

	@Override
	public String getNamespace() {
		// Uses the same namespace as the write DAO: the entity's fully qualified class name.
		return SaasTenantSchemaPo.class.getName();
	}
}
