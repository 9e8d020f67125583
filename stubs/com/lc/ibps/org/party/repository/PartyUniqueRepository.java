/* 平台组织模块的替身：唯一性记录仓库（内存，全平台一份）。 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.MemoryRepository;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;

@Repository
public class PartyUniqueRepository extends MemoryRepository<PartyUniquePo, PartyUnique> {

	@Override
	protected String storeKey() {
		return "platform";
	}

	@Override
	public PartyUnique newInstance(PartyUniquePo po) {
		PartyUnique partyUnique = AppUtil.getBean(PartyUnique.class);
		partyUnique.setData(po);
		return partyUnique;
	}
}
