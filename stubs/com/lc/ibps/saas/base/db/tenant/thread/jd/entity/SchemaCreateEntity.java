/* 平台 saas-base 模块的替身：租户空间创建参数。 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import java.io.Serializable;

import com.lc.ibps.base.framework.model.OperatorParamter;

public class SchemaCreateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String tenantId;
	private final String providerId;
	private final String dsAlias;
	private final String identify;
	private OperatorParamter[] operatorParamters;

	public SchemaCreateEntity(String tenantId, String providerId, String dsAlias, String identify) {
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.identify = identify;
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

	public String getIdentify() {
		return identify;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	public void setOperatorParamters(OperatorParamter[] operatorParamters) {
		this.operatorParamters = operatorParamters;
	}
}
