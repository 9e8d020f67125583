package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/**
 *
 * <pre>
 * 描述：租户 查询DAO接口
 * </pre>
 */
public interface SaasTenantQueryDao extends IQueryDao<String, SaasTenantPo> {

}
