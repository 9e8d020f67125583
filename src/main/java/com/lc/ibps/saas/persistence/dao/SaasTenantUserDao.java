package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

/**
 *
 * <pre>
 * 描述：租户用户 DAO接口
 * </pre>
 */
public interface SaasTenantUserDao extends IDao<String, SaasTenantUserPo> {

}
