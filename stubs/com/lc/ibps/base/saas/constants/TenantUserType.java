/* 平台 saas 常量的替身。 */
package com.lc.ibps.base.saas.constants;

public enum TenantUserType {
	SUPER_MANAGER("super_manager"), MANAGER("manager"), USER("user");

	private final String value;

	TenantUserType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
