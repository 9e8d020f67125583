/* 平台 saas-base 模块的替身：租户空间删除参数。 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import java.io.Serializable;

import com.lc.ibps.base.framework.model.OperatorParamter;

public class SchemaDropEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String tenantId;
	private final String providerId;
	private final String dsAlias;
	private final String schema;
	private OperatorParamter[] operatorParamters;

	public SchemaDropEntity(String tenantId, String providerId, String dsAlias, String schema) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.schema = schema;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public String getSchema() {
		return schema;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	public void setOperatorParamters(OperatorParamter[] operatorParamters) {
		this.operatorParamters = operatorParamters;
	}
}
