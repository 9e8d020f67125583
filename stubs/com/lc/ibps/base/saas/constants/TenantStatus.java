/* 平台 saas 常量的替身。 */
package com.lc.ibps.base.saas.constants;

public enum TenantStatus {
	ENABLED("enabled");

	private final String value;

	TenantStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
