/*
 * Task input pairing the schema create-or-remove parameters with the callback handed to
 * SaasSchemaBuilder.start. The worker reads both, and the logging callback reads the parameters.
 */
package com.lc.ibps.saas.thread.jd.entity;

import com.lc.ibps.saas.persistence.vo.SchemaThreadVo;
import com.lc.ibps.saas.schema.SaasSchemaBuilderCallback;

/**
 * 租户空间异步任务参数。
 */
@Deprecated
public class SaasSchemaEntity {

	private SchemaThreadVo param;
	private SaasSchemaBuilderCallback builderCallback;

	public SaasSchemaEntity(SchemaThreadVo param, SaasSchemaBuilderCallback builderCallback) {
		this.param = param;
		this.builderCallback = builderCallback;
	}

	public SchemaThreadVo getParam() {
		return param;
	}

	public SaasSchemaBuilderCallback getBuilderCallback() {
		return builderCallback;
	}
}
