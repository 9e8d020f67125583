/* 平台组织模块的替身：用户账号领域（内存，按租户）。 */
package com.lc.ibps.org.party.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Service
public class PartyUser {

	@Resource
	private PartyUserRepository partyUserRepository;

	/** 把 po 的明文密码以 SHA-256 存到同ID的用户上。 */
	public void updatePassword(PartyUserPo po) {
		PartyUserPo stored = partyUserRepository.get(po.getId());
		if (stored != null) {
			stored.setPassword(EncryptUtil.encryptSha256(po.getPassword()));
		}
	}
}
