/* 平台 saas 常量的替身。 */
package com.lc.ibps.base.saas.constants;

public enum TenantYNStatus {
	IS_SUPER_Y("Y");

	private final String value;

	TenantYNStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
