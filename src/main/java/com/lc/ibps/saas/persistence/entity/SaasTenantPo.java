/*
 * Tenant record carrying identity, hierarchy, status and schema fields together with the tenant's
 * per-service schema records. getNewSchemaByProviderId searches that list to pick the schema
 * record for one service.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.PO;

import java.util.List;

/**
 * <pre>
 * 描述：租户 实体对象
 * </pre>
 */
public class SaasTenantPo implements PO<String> {

	/** 主键 */
	protected String id;
	/** 名称 */
	protected String name;
	/** 编码 */
	protected String code;
	/** 上级租户ID */
	protected String parentId;
	/** 状态 */
	protected String status;
	/** 审核状态 */
	protected String approveStatus;
	/** 空间名 */
	protected String schema;
	/** 空间状态 */
	protected String schemaStatus;
	/** 失败原因 */
	protected String cause;
	/** 上级租户名称 */
	protected String parentName;
	/** 租户空间 */
	protected List<SaasTenantSchemaPo> saasTenantSchemaPos;

	/**
	 * 获取该服务的租户空间。
	 *
	 * @param providerId 服务ID
	 * @return 没有时为 null
	 */
	public SaasTenantSchemaPo getNewSchemaByProviderId(String providerId) {
		// A null list is treated like an empty one, so a tenant without loaded schema records
		// yields null rather than an exception.
		if (saasTenantSchemaPos != null) {
			// Entries are checked in list order and the first match wins, so when a provider has
			// several entries, all but the earliest are hidden.
			for (SaasTenantSchemaPo schemaPo : saasTenantSchemaPos) {
				// Matching ignores case: a providerId of "ORG" finds an entry stored as "org". A
				// null argument never matches, so the method returns null.
				if (schemaPo.getProviderId().equalsIgnoreCase(providerId)) {
					return schemaPo;
				}
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getSchemaStatus() {
		return schemaStatus;
	}

	public void setSchemaStatus(String schemaStatus) {
		this.schemaStatus = schemaStatus;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<SaasTenantSchemaPo> getSaasTenantSchemaPos() {
		return saasTenantSchemaPos;
	}

	/**
	 * The given list reference itself is stored, so later changes to that list show up in
	 * getNewSchemaByProviderId.
	 */
	public void setSaasTenantSchemaPos(List<SaasTenantSchemaPo> saasTenantSchemaPos) {
		this.saasTenantSchemaPos = saasTenantSchemaPos;
	}
}
