/*
 * Spring service that supplies the generic AbstractDomain with the parts specific to tenants: an
 * IDao, a separate IQueryDao and a cache name, each returned through an override.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 *
 * <pre>
 * 描述：租户 Domain类
 * </pre>
 */
@Service
public class SaasTenant extends AbstractDomain<String, SaasTenantPo> {

	@Resource
	private SaasTenantDao saasTenantDao;
	@Resource
	private SaasTenantQueryDao saasTenantQueryDao;

	/**
	 * No extra setup is needed here, because both DAOs arrive by field injection.
	 */
	@Override
	protected void init() {

	}

	@Override
	public String getInternalCacheName() {
		return "ibps.tenant";
	}

	@Override
	protected IDao<String, SaasTenantPo> getInternalDao() {
		return saasTenantDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantPo> getInternalQueryDao() {
		return saasTenantQueryDao;
	}
}
