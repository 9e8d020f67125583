/*
 * Schema record for one tenant and one service. It links tenantId and providerId to a data source
 * alias and a schema name, and carries schema and business status strings; SaasTenantPo holds a
 * list of these and picks one by providerId.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.PO;

/**
 * <pre>
 * 描述：租户空间 实体对象
 * </pre>
 */
public class SaasTenantSchemaPo implements PO<String> {

	/** 主键 */
	protected String id;
	/** 租户ID */
	protected String tenantId;
	/** 服务ID */
	protected String providerId;
	/** 数据源别名 */
	protected String dsAlias;
	/** 空间名 */
	protected String schema;
	/** 空间状态 */
	protected String schemaStatus;
	/** 业务同步状态 */
	protected String businessStatus;
	/** 失败原因 */
	protected String cause;
	/** 租户名称 */
	protected String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getProviderId() {
		return providerId;
	}

	/**
	 * providerId is the value SaasTenantPo.getNewSchemaByProviderId compares case-insensitively,
	 * so its case need not match the caller's.
	 */
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * Statuses are plain strings with no check of allowed values here, so any text that is set is
	 * kept as is.
	 */
	public String getSchemaStatus() {
		return schemaStatus;
	}

	public void setSchemaStatus(String schemaStatus) {
		this.schemaStatus = schemaStatus;
	}

	public String getBusinessStatus() {
		return businessStatus;
	}

	public void setBusinessStatus(String businessStatus) {
		this.businessStatus = businessStatus;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
