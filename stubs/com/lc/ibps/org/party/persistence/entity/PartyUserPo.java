/* 平台组织模块的替身：用户账号。 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.PO;

public class PartyUserPo implements PO<String> {

	private String id;
	private String account;
	private String password;
	private String fullname;
	private Character isSuper;
	private String tenantId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public Character getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(Character isSuper) {
		this.isSuper = isSuper;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
