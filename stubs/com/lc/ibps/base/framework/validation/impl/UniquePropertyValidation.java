/* 平台 framework 的替身：唯一属性校验定义（只保存所给的值）。 */
package com.lc.ibps.base.framework.validation.impl;

import com.lc.ibps.base.db.table.model.DefaultColumn;

public class UniquePropertyValidation {

	private final Class<?> domainClass;
	private final DefaultColumn[] columns;

	public UniquePropertyValidation(Class<?> domainClass, DefaultColumn... columns) {
		this.domainClass = domainClass;
		this.columns = columns;
	}
}
