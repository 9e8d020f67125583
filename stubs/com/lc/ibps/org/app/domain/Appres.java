/* 平台组织模块（应用）的替身：应用资源领域（内存，按租户）。 */
package com.lc.ibps.org.app.domain;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;

@Service
public class Appres {

	@Resource
	private AppresRepository appresRepository;

	public void createBatch(List<AppresPo> pos) {
		for (AppresPo po : pos) {
			appresRepository.put(po);
		}
	}

	public void removeByIds(List<String> ids) {
		for (String id : ids) {
			appresRepository.remove(id);
		}
	}
}
