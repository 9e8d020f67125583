/* 平台 common 日志模块的替身：系统日志实体（只有 id）。 */
package com.lc.ibps.common.log.persistence.entity;

public class LogPo {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
