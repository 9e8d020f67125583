/* 平台 framework 的替身：仓库接口（无缓存，更新锁在此不起作用）。 */
package com.lc.ibps.base.framework.repository;

import java.util.List;

public interface IRepository<PK, P, D> {

	P get(PK id);

	List<P> findByKey(String key, String idsKey, Object params);

	List<P> findByIds(List<PK> ids);

	List<P> findAll();

	D newInstance();

	D newInstance(P po);

	default void setForUpdate() {
	}

	default void removeForUpdate() {
	}
}
