/* 平台 db 模块的替身：租户查询服务接口。 */
package com.lc.ibps.base.db.tenant.service;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public interface ITenantQueryService {

	Map<String, Object> get(String id);

	List<Map> findAllPassed();

	int countByProvidrAndDsAlias(String providerId, String alias);

	boolean isEnabled(String tenantId);

	boolean isCreated(String tenantId, String providerId);

	List<Map> findAllCreated(List<String> providerIds);
}
