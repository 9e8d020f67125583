/*
 * Spring repository for tenant records, built on AbstractRepository, which receives the PO class,
 * the query DAO and the cache name "ibps.tenant" from the overrides here. Domain objects come from
 * the application context and are bound to a PO. getInternal enriches a loaded tenant with its
 * parent's name and its schema rows, fetched through SaasTenantSchemaRepository. The status checks
 * combine the tenant's enabled and approve flags with the status of the schema row that
 * getNewSchemaByProviderId returns. findChildrens walks parent links recursively, and
 * findAllCreated keeps only tenants whose checks pass for every given provider.
 */
package com.lc.ibps.saas.repository.impl;

import cn.hutool.core.lang.Assert;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.dao.SaasTenantQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class SaasTenantRepositoryImpl extends AbstractRepository<String, SaasTenantPo, SaasTenant> implements SaasTenantRepository {

    @Resource
    private SaasTenantQueryDao saasTenantQueryDao;
    @Resource
    private SaasTenantSchemaRepository saasTenantSchemaRepository;

    @Override
    protected Class<SaasTenantPo> getPoClass() {
        return SaasTenantPo.class;
    }

    @Override
    public SaasTenant newInstance() {
        SaasTenantPo po = new SaasTenantPo();
        // The domain object is fetched as a bean instead of being constructed, then bound to a
        // fresh empty PO.
        SaasTenant saasTenant = AppUtil.getBean(SaasTenant.class);
        saasTenant.setData(po);
        return saasTenant;
    }

    @Override
    public SaasTenant newInstance(SaasTenantPo po) {
        SaasTenant saasTenant = AppUtil.getBean(SaasTenant.class);
        saasTenant.setData(po);
        return saasTenant;
    }

    @Override
    public String getInternalCacheName() {
        return "ibps.tenant";
    }

    @Override
    protected IQueryDao<String, SaasTenantPo> getQueryDao() {
        return saasTenantQueryDao;
    }

    @Override
    public SaasTenantPo getById(String id) {
        // Only the id "-999" skips the store. It yields a new PO that is enabled and passed, with
        // no name, parent or schemas set.
        if (!"-999".equals(id)) {
            return this.get(id);
        } else {
            SaasTenantPo po = new SaasTenantPo();
            po.setId("-999");
            po.setStatus(TenantStatus.ENABLED.getValue());
            po.setApproveStatus(TenantApproveStatus.PASSED.getValue());
            return po;
        }
    }

    @Override
    public void getInternal(SaasTenantPo p) {
        if (BeanUtils.isNotEmpty(p)) {
            if (StringUtil.isNotBlank(p.getParentId())) {
                // If the parent id points to no stored tenant, parentName stays unset and no error
                // is raised.
                SaasTenantPo parent = this.get(p.getParentId());
                if (BeanUtils.isNotEmpty(parent)) {
                    p.setParentName(parent.getName());
                }
            }

            //获取关联的schemas
            List<SaasTenantSchemaPo> saasTenantSchemaPosTemp = saasTenantSchemaRepository.findByTenantId(p.getId());
            // The schema list is assigned only when non-empty, so a tenant with no schema rows
            // keeps its existing list value.
            if (BeanUtils.isNotEmpty(saasTenantSchemaPosTemp)) {
                p.setSaasTenantSchemaPos(saasTenantSchemaPosTemp);
            }
        }
    }

    @Override
    public List<SaasTenantPo> findAllPassed() {
        // Passing null parameters makes the "findAllPassed" statement run unfiltered.
        return this.findByKey("findAllPassed", "findAllPassedIds", null);
    }

	@Override
	public List<SaasTenantPo> findAllPassedNew(String oauthProviderId) {
		return this.findByKey("findAllPassedNew", "findAllPassedNewIds", b().a("oauthProviderId", oauthProviderId).p());
	}

    @Override
    public List<SaasTenantPo> findChildrens(String id, String created) {
        List<SaasTenantPo> result = new ArrayList<>();
        // The created flag goes both to the query and to the filter below. Each child is recursed
        // into without a visited check, so parent links must not form a cycle. For A with child B
        // and grandchild C, findChildrens(A) returns [B, C] in pre-order.
        List<SaasTenantPo> data = this.findByKey("findChildrens", "findChildrensIds", b().a("parentId", id).a("created", created).p());
        if (BeanUtils.isNotEmpty(data)) {
            for (SaasTenantPo d : data) {
                // 需要过滤时仅保留已创建schema的租户
                if (StringUtil.isBlank(created) || isCreated(d)) {
                    result.add(d);
                }

                List<SaasTenantPo> descendants = findChildrens(d.getId(), created);
                if (BeanUtils.isNotEmpty(descendants)) {
                    result.addAll(descendants);
                }
            }
        }
        return result;
    }

    private boolean isCreated(SaasTenantPo po) {
        // The provider comes from the current TenantUtil context, not from a parameter, and the
        // status match ignores case.
        SaasTenantSchemaPo schemaPo = po.getNewSchemaByProviderId(TenantUtil.getProviderId());
        if (BeanUtils.isNotEmpty(schemaPo) && TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(schemaPo.getSchemaStatus())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled(String tenantId) {
        SaasTenantPo po = this.get(tenantId);
        // Hutool's Assert throws IllegalArgumentException for a missing tenant, filling the {}
        // placeholder with the id.
        Assert.notNull(po, "Tenant object of '{}' is null", tenantId);
        return TenantStatus.ENABLED.getValue().equals(po.getStatus()) && TenantApproveStatus.PASSED.getValue().equals(po.getApproveStatus());
    }

    @Override
    public boolean isCreated(String tenantId, String providerId) {
        SaasTenantPo po = this.get(tenantId);
        Assert.notNull(po, "Tenant object of '{}' is null", tenantId);
        SaasTenantSchemaPo schemaPo = po.getNewSchemaByProviderId(providerId);
        // All four must hold. A tenant that is enabled and passed but has no schema row for the
        // provider returns false.
        return TenantStatus.ENABLED.getValue().equals(po.getStatus())
                && TenantApproveStatus.PASSED.getValue().equals(po.getApproveStatus())
                && BeanUtils.isNotEmpty(schemaPo)
                && TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(schemaPo.getSchemaStatus());
    }

    @Override
    public List<SaasTenantPo> findAllCreated(List<String> providerIds) {
        // Every tenant is loaded, and isCreated reloads each tenant once per provider, so the cost
        // grows with tenants × providers.
        List<SaasTenantPo> tenants = this.findAll();
        List<SaasTenantPo> result = new ArrayList<>();
        // The labelled continue drops a tenant at its first failing provider. An empty providerIds
        // list keeps every tenant.
        nextTenant:
        for (SaasTenantPo po : tenants) {
            for (String providerId : providerIds) {
                if (!this.isCreated(po.getId(), providerId)) {
                    continue nextTenant;
                }
            }
            result.add(po);
        }
        return result;
    }
}
