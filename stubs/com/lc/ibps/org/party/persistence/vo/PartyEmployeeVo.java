/* 平台组织模块的替身：新建员工的参数（员工与账号）。 */
package com.lc.ibps.org.party.persistence.vo;

import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

public class PartyEmployeeVo {

	private PartyEmployeePo partyEmployeePo;
	private PartyUserPo user;

	public PartyEmployeePo getPartyEmployeePo() {
		return partyEmployeePo;
	}

	public void setPartyEmployeePo(PartyEmployeePo partyEmployeePo) {
		this.partyEmployeePo = partyEmployeePo;
	}

	public PartyUserPo getUser() {
		return user;
	}

	public void setUser(PartyUserPo user) {
		this.user = user;
	}
}
