/*
 * Parameter holder for adding and creating a tenant schema. The tenant, service and data source
 * alias are fixed by the constructor and have no setters.
 */
package com.lc.ibps.saas.persistence.vo;

/**
 * 租户空间新增并创建的参数。
 */
public class SchemaBuilderVo {

	/** 租户ID */
	private String tenantId;
	/** 服务ID */
	private String providerId;
	/** 数据源别名 */
	private String dsAlias;

	public SchemaBuilderVo(String tenantId, String providerId, String dsAlias) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getDsAlias() {
		return dsAlias;
	}
}
