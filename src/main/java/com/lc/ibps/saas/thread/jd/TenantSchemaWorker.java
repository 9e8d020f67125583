/*
 * Asynchronous task body that looks up the SaasSchemaBuilder bean at run time and starts it with
 * the task's parameters and callback.
 */
package com.lc.ibps.saas.thread.jd;

import com.jd.platform.async.callback.IWorker;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.saas.schema.SaasSchemaBuilder;
import com.lc.ibps.saas.thread.jd.entity.SaasSchemaEntity;

/**
 * 租户空间异步任务：创建或移除租户空间。
 */
@Deprecated
public class TenantSchemaWorker implements IWorker<SaasSchemaEntity, Void> {

	@Override
	public Void action(SaasSchemaEntity entity) {
		SaasSchemaBuilder saasSchemaBuilder = AppUtil.getBean(SaasSchemaBuilder.class);
		saasSchemaBuilder.start(entity.getParam(), entity.getBuilderCallback());
		// Returns null, the only value of Void.
		return null;
	}
}
