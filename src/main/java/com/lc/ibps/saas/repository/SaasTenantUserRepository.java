/*
 * Repository contract for tenant users. It adds lookups of super administrators by tenant and
 * approval status, single-user lookups by phone, account or email, and conversion to the
 * platform's user record.
 */
package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

import java.util.List;

/**
 * <pre>
 * 描述：租户用户 仓库接口
 * </pre>
 */
public interface SaasTenantUserRepository extends IRepository<String, SaasTenantUserPo, SaasTenantUser> {

	/**
	 * 查询租户的超级管理员。
	 *
	 * @param tenantId
	 * @param status
	 * @return
	 */
	List<SaasTenantUserPo> findSuperByTenant(String tenantId, TenantApproveStatus status);

	/**
	 * Each of these three lookups is declared to return a single record rather than a list.
	 */
	SaasTenantUserPo getByPhone(String mobile);

	SaasTenantUserPo getByAccount(String account);

	SaasTenantUserPo getByEmail(String email);

	/**
	 * 转为平台用户。
	 *
	 * @param po
	 * @return
	 */
	PartyUserPo toPartyUserPo(SaasTenantUserPo po);
}
