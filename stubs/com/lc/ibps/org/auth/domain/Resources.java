/* 平台组织模块（权限）的替身：资源领域（内存，按租户）。 */
package com.lc.ibps.org.auth.domain;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;

@Service
public class Resources {

	@Resource
	private ResourcesRepository resourcesRepository;

	public void createBatch(List<ResourcesPo> pos) {
		for (ResourcesPo po : pos) {
			resourcesRepository.put(po);
		}
	}

	public void removeByIds(List<String> ids) {
		for (String id : ids) {
			resourcesRepository.remove(id);
		}
	}
}
