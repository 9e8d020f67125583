package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

/**
 *
 * <pre>
 * 描述：租户用户关系 DAO接口
 * </pre>
 */
public interface SaasTenantUserRelDao extends IDao<String, SaasTenantUserRelPo> {

}
