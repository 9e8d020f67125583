/*
 * Spring repository for relation rows linking user accounts to tenants. It plugs into
 * AbstractRepository with the shared "ibps.tenant" cache name. After a row loads, getInternal
 * fills in the tenant's name through SaasTenantRepository. Account-based lookups return relations,
 * the master relation or bare tenant ids. Parent tenant ids are resolved by a direct query first,
 * then by a schema-name query as a fallback.
 */
package com.lc.ibps.saas.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserRelQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
public class SaasTenantUserRelRepositoryImpl extends AbstractRepository<String, SaasTenantUserRelPo, SaasTenantUserRel> implements SaasTenantUserRelRepository {

    @Resource
    private SaasTenantUserRelQueryDao saasTenantUserRelQueryDao;
    @Autowired
    @Lazy
    private SaasTenantRepository saasTenantRepository;

    @Override
    protected Class<SaasTenantUserRelPo> getPoClass() {
        return SaasTenantUserRelPo.class;
    }

    @Override
    public SaasTenantUserRel newInstance() {
        SaasTenantUserRelPo po = new SaasTenantUserRelPo();
        SaasTenantUserRel saasTenantUserRel = AppUtil.getBean(SaasTenantUserRel.class);
        saasTenantUserRel.setData(po);
        return saasTenantUserRel;
    }

    @Override
    public SaasTenantUserRel newInstance(SaasTenantUserRelPo po) {
        SaasTenantUserRel saasTenantUserRel = AppUtil.getBean(SaasTenantUserRel.class);
        saasTenantUserRel.setData(po);
        return saasTenantUserRel;
    }

    @Override
    public String getInternalCacheName() {
        return "ibps.tenant";
    }

    @Override
    protected IQueryDao<String, SaasTenantUserRelPo> getQueryDao() {
        return saasTenantUserRelQueryDao;
    }

    @Override
    public void getInternal(SaasTenantUserRelPo p) {
        if (BeanUtils.isNotEmpty(p)) {
            // The name is copied from the tenant record. If the tenant id matches no tenant,
            // tenantName stays unset.
            SaasTenantPo parent = saasTenantRepository.get(p.getTenantId());
            if (BeanUtils.isNotEmpty(parent)) {
                p.setTenantName(parent.getName());
            }
        }
    }

    @Override
    public String getAccountsByTenantIdAndType(String tenantId, TenantUserType tenantUserType) {
        return saasTenantUserRelQueryDao.getAccountsByTenantIdAndType(tenantId, tenantUserType);
    }

    @Override
    public List<SaasTenantUserRelPo> findByAccount(String account) {
        // Here the raw account string is the query parameter, unlike the map-based parameters used
        // elsewhere.
        return findByKey("findByAccount", "findIdsByAccount", account);
    }

    @Override
    public SaasTenantUserRelPo getMasterByAccount(String account) {
        // The DAO result goes through transferPo, and a missing master relation is passed on as
        // whatever the DAO returned.
        SaasTenantUserRelPo po = saasTenantUserRelQueryDao.getByKey("getMasterIdByAccount", account);
        return transferPo(po);
    }

    @Override
    public List<String> findTenantIdByAccount(String account) {
        List<SaasTenantUserRelPo> poList = findByAccount(account);
        // Tenant ids keep the query's order, and duplicates are not removed.
        return returnPoListToTenantIdList(poList);
    }

    /**
     * 从poList到tenantIdList的转化
     */
    private List<String> returnPoListToTenantIdList(List<SaasTenantUserRelPo> poList) {
        // A null or empty list maps to an immutable empty list, so callers never get null from
        // this path.
        if (poList != null && poList.size() > 0) {
            return poList.stream().map(po -> po.getTenantId()).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public List<String> findSaasManagerNameByTenantId(String tenantId, List<String> saasNameList) {
        return null;
    }

    @Override
    public String getParentIdByTenantId(String tenantId) {
        return saasTenantUserRelQueryDao.getParentIdByTenantId(tenantId);
    }

    @Override
    public String getParentIdByTenantIdAndSchemaList(String tenantId, List<String> schemaNameList) {
        // A null or empty schema list returns null before any query, even if the direct lookup
        // would have found a parent.
        if (BeanUtils.isEmpty(schemaNameList) || schemaNameList.isEmpty()) {
            return null;
        }
        // The direct lookup wins. The schema-based query runs only when it returns null or an
        // empty string. For example, if it returns "" for tenant T, the answer comes from the
        // schema-list query.
        String parentId = getParentIdByTenantId(tenantId);

        if (StringUtil.isEmpty(parentId)) {
            parentId = saasTenantUserRelQueryDao.getParentIdByTenantIdAndSchemaList(tenantId, schemaNameList);
        }

        return parentId;
    }
}
