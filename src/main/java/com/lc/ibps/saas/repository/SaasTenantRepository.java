package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import java.util.List;

/**
 * <pre>
 * 描述：租户 仓库接口
 * </pre>
 */
public interface SaasTenantRepository extends IRepository<String, SaasTenantPo, SaasTenant> {

	/**
	 * 获取租户，-999 为平台租户。
	 *
	 * @param id
	 * @return
	 */
	SaasTenantPo getById(String id);

	/**
	 * 查询已启用且审核通过的租户。
	 *
	 * @return
	 */
	List<SaasTenantPo> findAllPassed();

	/**
	 * 查询已启用且审核通过、该服务空间已创建的租户。
	 *
	 * @param oauthProviderId
	 * @return
	 */
	List<SaasTenantPo> findAllPassedNew(String oauthProviderId);

	/**
	 * 查询所有下级租户。
	 *
	 * @param id
	 * @param created 不为空时仅保留已创建空间的租户
	 * @return
	 */
	List<SaasTenantPo> findChildrens(String id, String created);

	/**
	 * 租户是否已启用且审核通过。
	 *
	 * @param tenantId
	 * @return
	 */
	boolean isEnabled(String tenantId);

	/**
	 * 租户该服务的空间是否已创建。
	 *
	 * @param tenantId
	 * @param providerId
	 * @return
	 */
	boolean isCreated(String tenantId, String providerId);

	/**
	 * 查询这些服务的空间均已创建的租户。
	 *
	 * @param providerIds
	 * @return
	 */
	List<SaasTenantPo> findAllCreated(List<String> providerIds);
}
