/* 平台 db 模块的替身：列定义（只保存所给的值）。 */
package com.lc.ibps.base.db.table.model;

public class DefaultColumn {

	private final String name;
	private final String fieldName;
	private final String comment;

	public DefaultColumn(String name, String fieldName, String comment) {
		this.name = name;
		this.fieldName = fieldName;
		this.comment = comment;
	}
}
