/* 平台 cloud mq 常量的替身：消息内容类型。 */
package com.lc.ibps.cloud.mq.core.constants;

public enum ContentType {
	PLAIN
}
