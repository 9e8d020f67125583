/* 平台 framework 的替身：带主键的持久化对象。 */
package com.lc.ibps.base.framework.persistence.entity;

public interface PO<PK> {

	PK getId();

	void setId(PK id);
}
