package com.lc.ibps.saas.schema;

/**
 * 当通过 from api 的方式创建租户schema时，回调函数。
 */
@Deprecated
public interface ProcessTenantNameCallback {

	/**
	 * 完成任务。
	 */
	void done();

}
