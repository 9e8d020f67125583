/* 平台 saas-base 模块的替身：租户空间操作结果。 */
package com.lc.ibps.saas.base.db.tenant.entity;

public class SchemaResultEntity extends SchemaEntity {

	private static final long serialVersionUID = 1L;

	private final String schema;

	public SchemaResultEntity(String tenantId, String providerId, String dsAlias, String schema) {
		super(tenantId, providerId, dsAlias);
		this.schema = schema;
	}

	public String getSchema() {
		return schema;
	}
}
