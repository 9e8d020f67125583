/*
 * Callback for the asynchronous schema task that only logs the outcome. It words the entry as
 * creation or removal from the task's create flag and names the tenant id.
 */
package com.lc.ibps.saas.thread.jd;

import com.jd.platform.async.callback.ICallback;
import com.lc.ibps.saas.thread.jd.entity.SaasSchemaEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 租户空间异步任务回调：记录执行结果。
 */
@Deprecated
public class TenantSchemaCallback implements ICallback<SaasSchemaEntity, Void> {

	private static final Logger logger = LoggerFactory.getLogger(TenantSchemaCallback.class);

	@Override
	public void result(boolean success, SaasSchemaEntity entity, Void result, Throwable e) {
		String action = entity.getParam().isCreate() ? "创建" : "移除";
		if (success) {
			logger.info("租户【{}】空间{}完成", entity.getParam().getTenantId(), action);
		} else {
			// The trailing Throwable has no placeholder, so SLF4J logs it with its stack trace.
			logger.error("租户【{}】空间{}失败", entity.getParam().getTenantId(), action, e);
		}
	}
}
