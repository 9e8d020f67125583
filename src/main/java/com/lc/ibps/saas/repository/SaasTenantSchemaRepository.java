package com.lc.ibps.saas.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.List;

/**
 * <pre>
 * 描述：租户空间 仓库接口
 * </pre>
 */
public interface SaasTenantSchemaRepository extends IRepository<String, SaasTenantSchemaPo, SaasTenantSchema> {

	/**
	 * 获取租户该服务的空间。
	 *
	 * @param tenantId
	 * @param providerId
	 * @return
	 */
	SaasTenantSchemaPo getByTenantProviderId(String tenantId, String providerId);

	/**
	 * 查询租户的空间。
	 *
	 * @param tenantId
	 * @return
	 */
	List<SaasTenantSchemaPo> findByTenantId(String tenantId);

	/**
	 * 租户是否有该服务的空间。
	 *
	 * @param tenantId
	 * @param providerId
	 * @return
	 */
	boolean has(String tenantId, String providerId);

	/**
	 * 统计该服务使用该数据源的空间数。
	 *
	 * @param providerId
	 * @param dsAlias
	 * @return
	 */
	int countByProviderAndDsAlias(String providerId, String dsAlias);
}
