/* 平台组织模块的替身：登录用的用户查询（当前租户的账号连同同ID的员工，手机号、邮箱在员工上；无缓存、无更新锁）。 */
package com.lc.ibps.org.party.repository;

import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

@Repository
public class DefaultPartyUserRepository {

	@Resource
	private PartyUserRepository partyUserRepository;
	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;

	private DefaultPartyUserPo toDefault(PartyUserPo user) {
		if (user == null) {
			return null;
		}
		DefaultPartyUserPo po = new DefaultPartyUserPo();
		BeanUtils.copyProperties(user, po);
		return po;
	}

	private DefaultPartyUserPo byEmployee(Predicate<PartyEmployeePo> predicate) {
		return partyEmployeeRepository.findAll().stream().filter(predicate).map(e -> get(e.getId()))
				.filter(Objects::nonNull).findFirst().orElse(null);
	}

	public DefaultPartyUserPo get(String id) {
		return toDefault(partyUserRepository.get(id));
	}

	public DefaultPartyUserPo getByAccount(String account) {
		return toDefault(partyUserRepository.getByAccount(account));
	}

	public DefaultPartyUserPo getByMobile(String mobile) {
		return mobile == null ? null : byEmployee(e -> mobile.equals(e.getMobile()));
	}

	public DefaultPartyUserPo getByEmail(String email) {
		return email == null ? null : byEmployee(e -> email.equals(e.getEmail()));
	}

	public void setSkipCache() {
	}

	public void removeSkipCache() {
	}

	public void setForUpdate() {
	}

	public void removeForUpdate() {
	}
}
