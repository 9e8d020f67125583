/* 平台 saas-base 模块的替身：经 DisruptorEngine 异步创建/删除租户空间。 */
package com.lc.ibps.saas.base.db.tenant.utils;

import java.util.function.Consumer;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

public class TenantSchemaDisrupterUtil {

	public static void create(SchemaCreateEntity entity, BaseTenantSchemaCreateProcessCallback callback) {
		publish(entity, input -> TenantSchemaThreadUtil.doCreate(input, callback));
	}

	public static void drop(SchemaDropEntity entity, BaseTenantSchemaDropProcessCallback callback) {
		publish(entity, input -> TenantSchemaThreadUtil.doDrop(input, callback));
	}

	private static <T> void publish(T entity, Consumer<T> step) {
		DisruptorModel<T> model = new DisruptorModel<>();
		model.setContext(LogUtil.getMDC());
		model.setExecution(input -> {
			step.accept(input);
			return null;
		});
		model.setExecutionInput(entity);
		AppUtil.getBean(DisruptorEngine.class).publishEvent(model);
	}
}
