/* 平台 saas 常量的替身。 */
package com.lc.ibps.base.saas.constants;

public enum TenantUserRel {
	MASTER("master");

	private final String value;

	TenantUserRel(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
