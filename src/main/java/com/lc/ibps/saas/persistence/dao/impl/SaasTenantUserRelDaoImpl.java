/*
 * Write-side DAO for tenant-user relation records with String keys; it only supplies the
 * namespace, the relation entity's fully qualified class name.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisDaoImpl;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：租户用户关系 DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantUserRelDaoImpl extends MyBatisDaoImpl<String, SaasTenantUserRelPo> implements SaasTenantUserRelDao  {

	@Override
	public String getNamespace() {
		return SaasTenantUserRelPo.class.getName();
	}
}
