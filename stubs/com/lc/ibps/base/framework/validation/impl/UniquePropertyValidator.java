/* 平台 framework 的替身：唯一属性校验器（只保存所给的设置）。 */
package com.lc.ibps.base.framework.validation.impl;

import com.lc.ibps.base.framework.repository.IRepository;

@SuppressWarnings("rawtypes")
public class UniquePropertyValidator {

	private UniquePropertyValidation validation;
	private IRepository repository;
	private boolean tenantUnique;
	private boolean singleUniqueValue;

	public void setValidation(UniquePropertyValidation validation) {
		this.validation = validation;
	}

	public void setRepository(IRepository repository) {
		this.repository = repository;
	}

	public void setTenantUnique(boolean tenantUnique) {
		this.tenantUnique = tenantUnique;
	}

	public void setSingleUniqueValue(boolean singleUniqueValue) {
		this.singleUniqueValue = singleUniqueValue;
	}
}
