/* 平台组织模块的替身：用户查询扩展点（由 ServiceLoader 加载 SaaS 模块的实现）。 */
package com.lc.ibps.org.spi;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

@SuppressWarnings("rawtypes")
public interface SpiUserService {

	List<Map> findAllPassed();

	boolean isTenantAdmin(String account, OperatorParamter... paramters);

	boolean isTenantUser(String mobile, OperatorParamter... paramters);

	void updateTenantPassword(String mobile, String password, OperatorParamter... paramters);

	void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... paramters);

	void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... paramters);

	/** 登录时按账号（手机号、邮箱）查用户。 */
	PartyUserPo getByAccount(String account, OperatorParamter... paramters);

	Map<String, Object> getMainTenantByAccount(String account);

	List<Map> findTenantByAccount(String account);

	void saveTenantUserRelation(String tenantId, String account, OperatorParamter... paramters);

	void removeTenantUserRelation(String tenantId, String id, OperatorParamter... paramters);
}
