/* 平台 saas-base 模块的替身：租户空间删除参数。 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaEntity;

public class SchemaDropEntity extends SchemaEntity {

	private static final long serialVersionUID = 1L;

	private final String schema;

	public SchemaDropEntity(String tenantId, String providerId, String dsAlias, String schema) {
		super(tenantId, providerId, dsAlias);
		this.schema = schema;
	}

	public String getSchema() {
		return schema;
	}
}
