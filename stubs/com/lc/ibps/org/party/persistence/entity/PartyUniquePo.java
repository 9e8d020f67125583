/* 平台组织模块的替身：全平台唯一的账号、邮箱、手机号记录。 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.PO;

public class PartyUniquePo implements PO<String> {

	private String id;
	private String account;
	private String email;
	private String mobile;

	public PartyUniquePo() {
	}

	public PartyUniquePo(String account) {
		this.account = account;
	}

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
