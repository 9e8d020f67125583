/* 平台组织模块（权限）的替身：资源仓库（内存，按租户）。 */
package com.lc.ibps.org.auth.repository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

import com.lc.ibps.org.MemoryRepository;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

@Repository
public class ResourcesRepository extends MemoryRepository<ResourcesPo, Resources> {

	public List<ResourcesPo> findByTenantType(String tenantType) {
		return findAll().stream().filter(p -> tenantType != null && tenantType.equals(p.getTenantType())).collect(Collectors.toList());
	}
}
