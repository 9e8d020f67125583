/* 平台组织模块的替身：员工领域（内存，按租户）。 */
package com.lc.ibps.org.party.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Service
public class PartyEmployee {

	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;
	@Resource
	private PartyUserRepository partyUserRepository;

	/** 内存中没有校验，在此不起作用。 */
	public void setSkipValidation() {
	}

	public void update(PartyEmployeePo po) {
		partyEmployeeRepository.put(po);
	}

	/** 删除员工及同ID的用户账号。 */
	public void removeByIds(String[] ids) {
		for (String id : ids) {
			partyEmployeeRepository.remove(id);
			partyUserRepository.remove(id);
		}
	}
}
