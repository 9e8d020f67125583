/*
 * Tenant user record with login and contact fields, a tenant link with the tenant's name, and
 * string-valued flags for super administrator and approval. SaasTenantUserRepository finds these
 * by phone, account or email and converts them to platform users.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.PO;

/**
 * <pre>
 * 描述：租户用户 实体对象
 * </pre>
 */
public class SaasTenantUserPo implements PO<String> {

	/** 主键 */
	protected String id;
	/** 租户ID */
	protected String tenantId;
	/** 账号 */
	protected String account;
	/** 密码 */
	protected String password;
	/** 姓名 */
	protected String name;
	/** 邮箱 */
	protected String email;
	/** 手机号码 */
	protected String phone;
	/** 是否超级管理员 */
	protected String isSuper;
	/** 审核状态 */
	protected String status;
	/** 数据校验 */
	protected String dataCheck;
	/** 租户名称 */
	protected String tenantName;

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

	public String getPassword() {
		return password;
	}

	/**
	 * The password is stored and returned exactly as given; this class does no hashing or
	 * checking.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIsSuper() {
		return isSuper;
	}

	/**
	 * isSuper is a String, not a boolean, so checks must compare its text; nothing here restricts
	 * which values are stored.
	 */
	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDataCheck() {
		return dataCheck;
	}

	public void setDataCheck(String dataCheck) {
		this.dataCheck = dataCheck;
	}

	public String getTenantName() {
		return tenantName;
	}

	/**
	 * tenantName is set independently of tenantId, so the two can disagree if only one is updated.
	 */
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
}
