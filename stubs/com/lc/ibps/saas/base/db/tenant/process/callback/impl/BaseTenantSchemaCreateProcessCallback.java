/* 平台 saas-base 模块的替身：租户空间创建处理回调（只记日志）。 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

public class BaseTenantSchemaCreateProcessCallback implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(BaseTenantSchemaCreateProcessCallback.class);

	public String getType() {
		return "创建";
	}

	public void run(SchemaCreateEntity param) {
		LOGGER.info("租户【{}】空间{}开始：{}", param.getTenantId(), getType(), param.getIdentify());
	}

	public void success(SchemaCreateEntity param, List<SchemaResultEntity> result) {
		LOGGER.info("租户【{}】空间{}成功", param.getTenantId(), getType());
	}

	public void error(Throwable e, SchemaCreateEntity param) {
		LOGGER.error("租户【" + param.getTenantId() + "】空间" + getType() + "失败", e);
	}
}
