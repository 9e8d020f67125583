/*
 * Spring repository for tenant schema rows, each tying a tenant to a provider. It plugs its PO
 * class, DAO and the shared "ibps.tenant" cache name into AbstractRepository. It looks up one row
 * by tenant and provider, lists a tenant's rows for SaasTenantRepositoryImpl, and counts rows by
 * provider.
 */
package com.lc.ibps.saas.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class SaasTenantSchemaRepositoryImpl extends AbstractRepository<String, SaasTenantSchemaPo, SaasTenantSchema> implements SaasTenantSchemaRepository {
    @Resource
    private SaasTenantSchemaQueryDao saasTenantSchemaQueryDao;

    @Override
    protected Class<SaasTenantSchemaPo> getPoClass() {
        return SaasTenantSchemaPo.class;
    }

    @Override
    public SaasTenantSchema newInstance() {
        SaasTenantSchemaPo po = new SaasTenantSchemaPo();
        SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
        saasTenantSchema.setData(po);
        return saasTenantSchema;
    }

    @Override
    public SaasTenantSchema newInstance(SaasTenantSchemaPo po) {
        SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
        saasTenantSchema.setData(po);
        return saasTenantSchema;
    }

    @Override
    public String getInternalCacheName() {
        return "ibps.tenant";
    }

    @Override
    protected IQueryDao<String, SaasTenantSchemaPo> getQueryDao() {
        return saasTenantSchemaQueryDao;
    }

    @Override
    public SaasTenantSchemaPo getByTenantProviderId(String tenantId, String providerId) {
        // The DAO result is passed through transferPo before being returned, as in the other key
        // lookups here.
        SaasTenantSchemaPo p = saasTenantSchemaQueryDao.getByKey("getIdByTenantProviderId", b().a("tenantId", tenantId).a("providerId", providerId).p());
        return this.transferPo(p);
    }

    @Override
    public List<SaasTenantSchemaPo> findByTenantId(String tenantId) {
        // findByKey gets both a row statement and an id statement, and the parameter map holds
        // only tenantId.
        return this.findByKey("findByTenantId", "findIdsByTenantId", b().a("tenantId", tenantId).p());
    }

    @Override
    public boolean has(String tenantId, String providerId) {
        Integer count = saasTenantSchemaQueryDao.countByKey("hasProviderId", b().a("tenantId", tenantId).a("providerId", providerId).p());
        // A null count from the DAO is treated as 0, so the method returns true only when at least
        // one matching row exists.
        return Optional.ofNullable(count).orElse(0) > 0;
    }

    @Override
    public int countByProviderAndDsAlias(String providerId, String dsAlias) {
        // The statement key is used exactly as spelled. A null count becomes 0, so callers always
        // receive a non-negative int.
        Integer count = saasTenantSchemaQueryDao.countByKey("countByProvidrAndDsAlias", b().a("dsAlias", dsAlias).a("providerId", providerId).p());
        return Optional.ofNullable(count).orElse(0);
    }
}
