/*
 * Spring repository for tenant user accounts, plugged into AbstractRepository with the shared
 * "ibps.tenant" cache name. After a row loads, getInternal adds the owning tenant's name through a
 * lazily injected SaasTenantRepository. Single-user lookups by phone, account or email all run a
 * key statement and pass the result through transferPo. toPartyUserPo converts a tenant user into
 * a PartyUserPo from the organisation module.
 */
package com.lc.ibps.saas.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantYNStatus;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
public class SaasTenantUserRepositoryImpl extends AbstractRepository<String, SaasTenantUserPo, SaasTenantUser> implements SaasTenantUserRepository {

    @Resource
    private SaasTenantUserQueryDao saasTenantUserQueryDao;
    /**
     * The tenant repository is resolved on first use rather than at construction.
     */
    @Autowired
    @Lazy
    private SaasTenantRepository saasTenantRepository;

    @Override
    protected Class<SaasTenantUserPo> getPoClass() {
        return SaasTenantUserPo.class;
    }

    @Override
    public SaasTenantUser newInstance() {
        SaasTenantUserPo po = new SaasTenantUserPo();
        SaasTenantUser saasTenantUser = AppUtil.getBean(SaasTenantUser.class);
        saasTenantUser.setData(po);
        return saasTenantUser;
    }

    @Override
    public SaasTenantUser newInstance(SaasTenantUserPo po) {
        SaasTenantUser saasTenantUser = AppUtil.getBean(SaasTenantUser.class);
        saasTenantUser.setData(po);
        return saasTenantUser;
    }

    @Override
    public String getInternalCacheName() {
        return "ibps.tenant";
    }

    @Override
    protected IQueryDao<String, SaasTenantUserPo> getQueryDao() {
        return saasTenantUserQueryDao;
    }

    @Override
    public void getInternal(SaasTenantUserPo p) {
        if (BeanUtils.isNotEmpty(p)) {
            // If the tenant id matches no tenant, tenantName is left unset.
            SaasTenantPo parent = saasTenantRepository.get(p.getTenantId());
            if (BeanUtils.isNotEmpty(parent)) {
                p.setTenantName(parent.getName());
            }
        }
    }

    @Override
    public List<SaasTenantUserPo> findSuperByTenant(String tenantId, TenantApproveStatus status) {
        // The super flag is always fixed to IS_SUPER_Y, so only super users are returned. A null
        // status throws NullPointerException at getValue.
        return this.findByKey("findSuperByTenant", "findSuperIdsByTenant",
                b().a("tenantId", tenantId).a("isSuper", TenantYNStatus.IS_SUPER_Y.getValue()).a("status", status.getValue()).p());
    }

    @Override
    public SaasTenantUserPo getByPhone(String mobile) {
        // The mobile argument is bound to the "phone" parameter of the statement.
        SaasTenantUserPo po = saasTenantUserQueryDao.getByKey("getIdByPhone", b().a("phone", mobile).p());
        return transferPo(po);
    }

    @Override
    public SaasTenantUserPo getByAccount(String account) {
        SaasTenantUserPo po = saasTenantUserQueryDao.getByKey("getIdByAccount", b().a("account", account).p());
        return transferPo(po);
    }

    @Override
    public SaasTenantUserPo getByEmail(String email) {
        SaasTenantUserPo po = saasTenantUserQueryDao.getByKey("getIdByEmail", b().a("email", email).p());
        return transferPo(po);
    }

    @Override
    public PartyUserPo toPartyUserPo(SaasTenantUserPo po) {
        // An empty input yields null, not an empty user.
        if (BeanUtils.isEmpty(po))
            return null;
        PartyUserPo user = new PartyUserPo();
        // Properties with matching names are copied first, skipping nulls. fullname and isSuper
        // are then set by hand because they differ in name or type from the source.
        BeanUtils.copyNotNullProperties(user, po);

        user.setFullname(po.getName());
        // Only the first character of the flag is used, so "Y" becomes 'Y'. A null flag throws
        // NullPointerException, and an empty one throws StringIndexOutOfBoundsException.
        user.setIsSuper(po.getIsSuper().charAt(0));

        return user;
    }
}
