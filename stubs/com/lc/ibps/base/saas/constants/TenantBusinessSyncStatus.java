/* 平台 saas 常量的替身。 */
package com.lc.ibps.base.saas.constants;

public enum TenantBusinessSyncStatus {
	WAIT("wait");

	private final String value;

	TenantBusinessSyncStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
