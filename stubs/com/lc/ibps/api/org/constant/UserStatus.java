/* 平台组织接口的替身：用户状态常量。 */
package com.lc.ibps.api.org.constant;

public enum UserStatus {
	ACTIVED("actived");

	private final String value;

	UserStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
