/*
 * Read-side DAO for tenant-user relations that adds three single-result lookups. Each runs a named
 * statement under the relation entity's namespace, with either a bare tenant id or keyed
 * parameters.
 */
package com.lc.ibps.saas.persistence.dao.impl;

import com.lc.ibps.base.db.ddd.dao.MyBatisQueryDaoImpl;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 *
 * <pre>
 * 描述：租户用户关系 查询DAO接口实现
 * </pre>
 */
@Repository
public class SaasTenantUserRelQueryDaoImpl extends MyBatisQueryDaoImpl<String, SaasTenantUserRelPo> implements SaasTenantUserRelQueryDao  {

	@Override
	public String getNamespace() {
		return SaasTenantUserRelPo.class.getName();
	}

	@Override
	public String getAccountsByTenantIdAndType(String tenantId, TenantUserType tenantUserType) {
		// tenantUserType must be non-null because its value is read here. That value, not the enum
		// itself, is passed under the key type, next to tenantId.
		return selectOne("getAccountsByTenantIdAndType", b().a("tenantId", tenantId).a("type", tenantUserType.getValue()).p());
	}

	@Override
	public String getParentIdByTenantId(String tenantId) {
		// Unlike the other two lookups, the tenant id is passed as the bare parameter rather than
		// under a key.
		return selectOne("getParentIdByTenantId", tenantId);
	}

	@Override
	public String getParentIdByTenantIdAndSchemaList(String tenantId, List<String> schemaNameList) {
		// The schema name list is passed whole under the key schemaNameList, beside tenantId.
		return selectOne("getParentIdByTenantIdAndSchemaList", b().a("tenantId", tenantId).a("schemaNameList", schemaNameList).p());
	}
}
