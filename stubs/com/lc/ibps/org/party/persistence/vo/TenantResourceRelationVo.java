/* 平台组织模块的替身：给租户分配资源的请求。 */
package com.lc.ibps.org.party.persistence.vo;

import java.util.List;

public class TenantResourceRelationVo {

	private List<String> targetTenantIds;
	private List<String> resourceIds;
	private List<String> removeResIds;
	private List<String> appResourceIds;
	private List<String> removeAppResIds;

	public List<String> getTargetTenantIds() {
		return targetTenantIds;
	}

	public void setTargetTenantIds(List<String> targetTenantIds) {
		this.targetTenantIds = targetTenantIds;
	}

	public List<String> getResourceIds() {
		return resourceIds;
	}

	public void setResourceIds(List<String> resourceIds) {
		this.resourceIds = resourceIds;
	}

	public List<String> getRemoveResIds() {
		return removeResIds;
	}

	public void setRemoveResIds(List<String> removeResIds) {
		this.removeResIds = removeResIds;
	}

	public List<String> getAppResourceIds() {
		return appResourceIds;
	}

	public void setAppResourceIds(List<String> appResourceIds) {
		this.appResourceIds = appResourceIds;
	}

	public List<String> getRemoveAppResIds() {
		return removeAppResIds;
	}

	public void setRemoveAppResIds(List<String> removeAppResIds) {
		this.removeAppResIds = removeAppResIds;
	}
}
