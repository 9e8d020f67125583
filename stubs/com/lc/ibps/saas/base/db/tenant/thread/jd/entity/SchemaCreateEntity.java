/* 平台 saas-base 模块的替身：租户空间创建参数。 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaEntity;

public class SchemaCreateEntity extends SchemaEntity {

	private static final long serialVersionUID = 1L;

	private final String identify;

	public SchemaCreateEntity(String tenantId, String providerId, String dsAlias, String identify) {
		super(tenantId, providerId, dsAlias);
		this.identify = identify;
	}

	public String getIdentify() {
		return identify;
	}
}
