/*
 * MyBatis write DAO for tenant schema rows; the base class does the work, and this class only
 * supplies the statement namespace.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisDaoImpl;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：空间 DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantSchemaDaoImpl extends MyBatisDaoImpl<String, SaasTenantSchemaPo> implements SaasTenantSchemaDao  {

	@Override
	public String getNamespace() {
		// The namespace is the entity's fully qualified class name.
		return SaasTenantSchemaPo.class.getName();
	}
}
