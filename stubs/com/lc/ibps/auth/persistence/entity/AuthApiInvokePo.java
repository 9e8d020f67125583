/* 平台 auth 模块的替身：接口调用日志实体（只有 id）。 */
package com.lc.ibps.auth.persistence.entity;

public class AuthApiInvokePo {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
