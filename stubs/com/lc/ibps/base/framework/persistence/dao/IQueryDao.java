/* 平台 framework 的替身：查询 DAO 接口。 */
package com.lc.ibps.base.framework.persistence.dao;

import java.util.List;

public interface IQueryDao<PK, P> {

	P get(PK id);

	P getByKey(String key, Object params);

	Integer countByKey(String key, Object params);

	List<P> findByKey(String key, Object params);

	List<P> findAll();
}
