package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/**
 *
 * <pre>
 * 描述：空间 查询DAO接口
 * </pre>
 */
public interface SaasTenantSchemaQueryDao extends IQueryDao<String, SaasTenantSchemaPo> {

}
