/* 平台组织模块的替身：用户账号仓库（内存，按租户）。 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.org.MemoryRepository;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

@Repository
public class PartyUserRepository extends MemoryRepository<PartyUserPo, PartyUser> {

	public PartyUserPo getByAccount(String account) {
		return account == null ? null : find(p -> account.equals(p.getAccount()));
	}
}
