/* 平台 saas-base 模块的替身：租户数据库操作接口。 */
package com.lc.ibps.saas.base.db.tenant;

import com.lc.ibps.base.framework.model.OperatorParamter;

public interface ITenantOperator {

	/** 创建租户数据库，返回其名称 */
	String createTenant(String identify, OperatorParamter... paramters);

	/** 删除租户数据库 */
	void dropTenant(String schema, OperatorParamter... paramters);
}
