/*
 * Relation between a tenant and a user account, typed both by relation type and by user type; the
 * read-side relation DAO queries these records by tenant.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.PO;

/**
 * <pre>
 * 描述：租户用户关系 实体对象
 * </pre>
 */
public class SaasTenantUserRelPo implements PO<String> {

	/** 主键 */
	protected String id;
	/** 租户ID */
	protected String tenantId;
	/** 账号 */
	protected String account;
	/** 关系类型 */
	protected String relType;
	/** 用户类型 */
	protected String type;
	/** 租户名称 */
	protected String tenantName;

	/**
	 * The no-argument constructor leaves every field null.
	 */
	public SaasTenantUserRelPo() {
	}

	/**
	 * Only tenantId and account are set; id, relType, type and tenantName stay null until set
	 * separately.
	 */
	public SaasTenantUserRelPo(String tenantId, String account) {
		this.tenantId = tenantId;
		this.account = account;
	}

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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRelType() {
		return relType;
	}

	public void setRelType(String relType) {
		this.relType = relType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
}
