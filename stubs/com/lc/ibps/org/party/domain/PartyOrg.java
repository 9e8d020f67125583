/* 平台组织模块的替身：组织领域（内存，按租户）。 */
package com.lc.ibps.org.party.domain;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.MemoryRepository;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

@Service
public class PartyOrg {

	private final MemoryRepository<PartyOrgPo, PartyOrg> store = new MemoryRepository<PartyOrgPo, PartyOrg>() {
	};

	/** 保存组织，没有ID的给一个新ID。 */
	public void save(PartyOrgPo po) {
		if (StringUtil.isBlank(po.getId())) {
			po.setId(UniqueIdUtil.getId());
		}
		store.put(po);
	}

	/** 读回当前租户的组织。 */
	public PartyOrgPo get(String id) {
		return store.get(id);
	}
}
