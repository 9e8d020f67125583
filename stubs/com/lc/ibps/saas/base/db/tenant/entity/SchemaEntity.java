/* 平台 saas-base 模块的替身：租户空间操作的公共参数。 */
package com.lc.ibps.saas.base.db.tenant.entity;

import java.io.Serializable;

import com.lc.ibps.base.framework.model.OperatorParamter;

public abstract class SchemaEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String tenantId;
	private final String providerId;
	private final String dsAlias;
	private OperatorParamter[] operatorParamters;

	protected SchemaEntity(String tenantId, String providerId, String dsAlias) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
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

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	public void setOperatorParamters(OperatorParamter[] operatorParamters) {
		this.operatorParamters = operatorParamters;
	}
}
