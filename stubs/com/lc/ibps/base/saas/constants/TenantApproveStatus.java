/* 平台 saas 常量的替身。 */
package com.lc.ibps.base.saas.constants;

public enum TenantApproveStatus {
	WAIT("wait", "待审核"), PASSED("passed", "通过"), REFUSED("refused", "拒绝");

	private final String value;
	private final String label;

	TenantApproveStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public static boolean eqs(String value, TenantApproveStatus... statuses) {
		for (TenantApproveStatus status : statuses) {
			if (status.value.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static String getLabel(String value) {
		for (TenantApproveStatus status : values()) {
			if (status.value.equals(value)) {
				return status.label;
			}
		}
		return value;
	}
}
