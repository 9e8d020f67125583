package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

/**
 *
 * <pre>
 * 描述：租户用户 查询DAO接口
 * </pre>
 */
public interface SaasTenantUserQueryDao extends IQueryDao<String, SaasTenantUserPo> {

}
