/* 平台组织模块的替身：员工仓库（内存，按租户）。 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.org.MemoryRepository;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

@Repository
public class PartyEmployeeRepository extends MemoryRepository<PartyEmployeePo, PartyEmployee> {
}
