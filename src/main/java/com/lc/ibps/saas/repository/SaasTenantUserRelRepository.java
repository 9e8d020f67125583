/*
 * Repository contract for tenant–user relations, with lookups by account, by tenant and user type,
 * and by tenant hierarchy or space schema names.
 */
package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import java.util.List;

/**
 * <pre>
 * 描述：租户用户关系 仓库接口
 * </pre>
 */
public interface SaasTenantUserRelRepository extends IRepository<String, SaasTenantUserRelPo, SaasTenantUserRel> {

	/**
	 * 租户中该类型用户的账号，逗号分隔。
	 *
	 * @param tenantId
	 * @param tenantUserType
	 * @return
	 */
	String getAccountsByTenantIdAndType(String tenantId, TenantUserType tenantUserType);

	/**
	 * Returns the account's relations in all of its tenants.
	 */
	List<SaasTenantUserRelPo> findByAccount(String account);

	/**
	 * 获取账号的主租户关系。
	 *
	 * @param account
	 * @return
	 */
	SaasTenantUserRelPo getMasterByAccount(String account);

	List<String> findTenantIdByAccount(String account);

	List<String> findSaasManagerNameByTenantId(String tenantId, List<String> saasNameList);

	String getParentIdByTenantId(String tenantId);

	/**
	 * Yields the tenant id when one of its spaces uses a listed schema, and null otherwise; an
	 * empty list gives null.
	 */
	String getParentIdByTenantIdAndSchemaList(String tenantId, List<String> schemaNameList);
}
