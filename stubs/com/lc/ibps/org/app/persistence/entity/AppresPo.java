/* 平台组织模块（应用）的替身：应用资源。 */
package com.lc.ibps.org.app.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.PO;

public class AppresPo implements PO<String> {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
