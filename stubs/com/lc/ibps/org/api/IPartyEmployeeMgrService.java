/* 平台组织模块的替身：员工管理服务接口。 */
package com.lc.ibps.org.api;

import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;

public interface IPartyEmployeeMgrService {

	/** 新建员工及其用户账号（同一个ID）。 */
	void create(PartyEmployeeVo vo);
}
