/*
 * Parameter holder for creating or removing a tenant schema, wrapped by SaasSchemaEntity for the
 * asynchronous worker. The create flag selects the action, and for removal the whole tenant record
 * can be carried.
 */
package com.lc.ibps.saas.persistence.vo;

import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

/**
 * 租户空间创建或移除的参数。
 */
@Deprecated
public class SchemaThreadVo {

	/** 租户ID */
	private String tenantId;
	/** 上级租户ID */
	private String tenantParentId;
	/** 租户（移除时） */
	private SaasTenantPo saasTenantPo;
	/** true：创建，false：移除 */
	private boolean create;

	public SchemaThreadVo(String tenantId, String tenantParentId, boolean create) {
		this.tenantId = tenantId;
		this.tenantParentId = tenantParentId;
		this.create = create;
	}

	public SchemaThreadVo(SaasTenantPo saasTenantPo, String tenantParentId, boolean create) {
		// A null tenant record gives a null tenantId instead of an exception; otherwise tenantId
		// copies the record's id.
		this(saasTenantPo == null ? null : saasTenantPo.getId(), tenantParentId, create);
		this.saasTenantPo = saasTenantPo;
	}

	public boolean isCreate() {
		return create;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getTenantParentId() {
		return tenantParentId;
	}

	public SaasTenantPo getSaasTenantPo() {
		return saasTenantPo;
	}
}
