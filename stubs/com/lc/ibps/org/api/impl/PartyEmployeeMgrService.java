/* 平台组织模块的替身：员工管理服务（内存，按租户）。 */
package com.lc.ibps.org.api.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.api.IPartyEmployeeMgrService;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Service
public class PartyEmployeeMgrService implements IPartyEmployeeMgrService {

	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;
	@Resource
	private PartyUserRepository partyUserRepository;

	@Override
	public void create(PartyEmployeeVo vo) {
		String id = UniqueIdUtil.getId();
		PartyEmployeePo employee = vo.getPartyEmployeePo();
		employee.setId(id);
		PartyUserPo user = vo.getUser();
		user.setId(id);
		user.setPassword(EncryptUtil.encryptSha256(user.getPassword()));
		partyEmployeeRepository.put(employee);
		partyUserRepository.put(user);
	}
}
