/* 平台 framework 的替身：写 DAO 接口。 */
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;

public interface IDao<PK, P> {

	void create(P p);

	void update(P p);

	void delete(PK id);

	UniquePropertyValidator uniquePropertyValidator();
}
