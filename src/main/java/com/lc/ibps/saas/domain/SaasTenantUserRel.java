/*
 * Removes tenant-user relation rows, and removes an account's unique-party record once that
 * account has no relation left in any tenant. Matching rows are found through the relation
 * repository and then deleted one id at a time through this domain's own delete. Each operation
 * has two forms: a deprecated one that reads the tenant id and account from the data already set
 * on this object, and one that takes them as arguments.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class SaasTenantUserRel extends AbstractDomain<String, SaasTenantUserRelPo> {

	@Resource
	private SaasTenantRepository tenantRepository;
	@Resource
	private SaasTenantUserRelDao saasTenantUserRelDao;
	@Resource
	private SaasTenantUserRelQueryDao saasTenantUserRelQueryDao;
	@Resource
	private SaasTenantUserRelRepository saasTenantUserRelRepository;

	/**
	 * Both party beans are injected lazily, so Spring supplies a proxy and resolves the real bean
	 * on first call rather than when this service is built.
	 */
	@Resource
	@Lazy
	private PartyUniqueRepository partyUniqueRepository;
	@Resource
	@Lazy
	private PartyUnique partyUnique;

	@Override
	protected void init() {

	}

	@Override
	public String getInternalCacheName() {
		return "ibps.tenant";
	}

	@Override
	protected IDao<String, SaasTenantUserRelPo> getInternalDao() {
		return saasTenantUserRelDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantUserRelPo> getInternalQueryDao() {
		return saasTenantUserRelQueryDao;
	}

	@Deprecated
	public void deleteByTenantId() {
		// Requires getData() to be set first, because the tenant id comes from the loaded relation
		// rather than from a parameter.
		String tenantId = getData().getTenantId();
		List<SaasTenantUserRelPo> list = saasTenantUserRelRepository.findByKey("findByTenantId", "findIdsByTenantId",
				tenantId);
		for (SaasTenantUserRelPo po : list) {
			this.delete(po.getId());
		}
	}

	public void deleteByTenantId(String tenantId) {
		// Finds every relation of the tenant and deletes each by id; an empty result deletes
		// nothing.
		List<SaasTenantUserRelPo> list = saasTenantUserRelRepository.findByKey("findByTenantId", "findIdsByTenantId",
				tenantId);
		for (SaasTenantUserRelPo po : list) {
			this.delete(po.getId());
		}
	}

	@Deprecated
	public void deleteByTenantIdAccout() {
		String tenantId = getData().getTenantId();
		String account = getData().getAccount();

		List<SaasTenantUserRelPo> list = saasTenantUserRelRepository.findByKey("findByTenantIdAccount",
				"findIdsByTenantIdAccount", b().a("tenantId", tenantId).a("account", account).p());
		for (SaasTenantUserRelPo po : list) {
			this.delete(po.getId());
		}

		list = saasTenantUserRelRepository.findByAccount(account);

		if (BeanUtils.isEmpty(list)) {
			// Builds a party object around the account and removes the record through that
			// instance, where the overload below passes the account to the injected bean instead.
			PartyUnique partyUnique = partyUniqueRepository.newInstance(new PartyUniquePo(account));
			partyUnique.deleteByNolink();
		}
	}

	public void deleteByTenantIdAccout(String tenantId, String account) {
		List<SaasTenantUserRelPo> list = saasTenantUserRelRepository.findByKey("findByTenantIdAccount",
				"findIdsByTenantIdAccount", b().a("tenantId", tenantId).a("account", account).p());
		for (SaasTenantUserRelPo po : list) {
			this.delete(po.getId());
		}

		// Runs after the deletions above, so the rows just removed no longer count. If the account
		// still belongs to tenant B after leaving tenant A, its unique record stays; once it
		// leaves B too, no rows remain and the record is removed.
		list = saasTenantUserRelRepository.findByAccount(account);

		if (BeanUtils.isEmpty(list)) {
			partyUnique.deleteByNolink(account);
		}
	}

}
