/* 平台组织模块的替身：唯一性记录领域（全平台一份）。 */
package com.lc.ibps.org.party.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;

@Service
public class PartyUnique {

	private final ThreadLocal<PartyUniquePo> data = new ThreadLocal<PartyUniquePo>();

	@Resource
	private PartyUniqueRepository partyUniqueRepository;

	public void setData(PartyUniquePo po) {
		data.set(po);
	}

	public void save(PartyUniquePo po) {
		partyUniqueRepository.put(po);
	}

	/** 保存 setData 设置的记录。 */
	@Deprecated
	public void save() {
		save(data.get());
	}

	public void delete(String id) {
		partyUniqueRepository.remove(id);
	}

	/** 删除 setData 设置的记录的账号的唯一性记录。 */
	@Deprecated
	public void deleteByNolink() {
		deleteByNolink(data.get().getAccount());
	}

	/** 删除该账号的唯一性记录。 */
	public void deleteByNolink(String account) {
		partyUniqueRepository.findAll().stream().filter(p -> account != null && account.equals(p.getAccount()))
				.forEach(p -> partyUniqueRepository.remove(p.getId()));
	}
}
