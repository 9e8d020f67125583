package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/**
 *
 * <pre>
 * 描述：租户 DAO接口
 * </pre>
 */
public interface SaasTenantDao extends IDao<String, SaasTenantPo> {

}
