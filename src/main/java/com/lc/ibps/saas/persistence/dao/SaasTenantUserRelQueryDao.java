package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import java.util.List;

/**
 *
 * <pre>
 * 描述：租户用户关系 查询DAO接口
 * </pre>
 */
public interface SaasTenantUserRelQueryDao extends IQueryDao<String, SaasTenantUserRelPo> {

	/**
	 * 租户中该类型用户的账号，逗号分隔。
	 *
	 * @param tenantId
	 * @param tenantUserType
	 * @return
	 */
	String getAccountsByTenantIdAndType(String tenantId, TenantUserType tenantUserType);

	/**
	 * 租户的上级租户ID。
	 *
	 * @param tenantId
	 * @return
	 */
	String getParentIdByTenantId(String tenantId);

	/**
	 * 空间在列表中的租户ID（租户无上级时，以自身为上级）。
	 *
	 * @param tenantId
	 * @param schemaNameList
	 * @return
	 */
	String getParentIdByTenantIdAndSchemaList(String tenantId, List<String> schemaNameList);
}
