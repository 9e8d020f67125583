/* 平台 saas-base 模块的替身：租户空间删除处理回调（只记日志）。 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

public class BaseTenantSchemaDropProcessCallback implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(BaseTenantSchemaDropProcessCallback.class);

	public String getType() {
		return "删除";
	}

	public void run(SchemaDropEntity param) {
		LOGGER.info("租户【{}】空间{}开始：{}", param.getTenantId(), getType(), param.getSchema());
	}

	public void success(SchemaDropEntity param, List<SchemaResultEntity> result) {
		LOGGER.info("租户【{}】空间{}成功", param.getTenantId(), getType());
	}

	public void error(Throwable e, SchemaDropEntity param) {
		LOGGER.error("租户【" + param.getTenantId() + "】空间" + getType() + "失败", e);
	}
}
