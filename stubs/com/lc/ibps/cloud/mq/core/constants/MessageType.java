/* 平台 cloud mq 常量的替身：消息类型。 */
package com.lc.ibps.cloud.mq.core.constants;

public enum MessageType {
	INNER("inner");

	private final String value;

	MessageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
