/* 平台 cloud mq 常量的替身：命令类型。 */
package com.lc.ibps.cloud.mq.core.constants;

public enum CommandType {
	TENANTSCHEMA
}
