package com.lc.ibps.saas.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/**
 *
 * <pre>
 * 描述：空间 DAO接口
 * </pre>
 */
public interface SaasTenantSchemaDao extends IDao<String, SaasTenantSchemaPo> {

}
