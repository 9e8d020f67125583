/* 平台 db 模块的替身：MyBatis 写 DAO，执行映射文件中 namespace.create/update/delete。 */
package com.lc.ibps.base.db.ddd.dao;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;

import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;

public abstract class MyBatisDaoImpl<PK, P> implements IDao<PK, P> {

	@Resource
	private SqlSessionTemplate sqlSessionTemplate;

	private final UniquePropertyValidator uniquePropertyValidator = new UniquePropertyValidator();

	public abstract String getNamespace();

	@Override
	public void create(P p) {
		sqlSessionTemplate.insert(getNamespace() + ".create", p);
	}

	@Override
	public void update(P p) {
		sqlSessionTemplate.update(getNamespace() + ".update", p);
	}

	@Override
	public void delete(PK id) {
		sqlSessionTemplate.delete(getNamespace() + ".delete", id);
	}

	@Override
	public UniquePropertyValidator uniquePropertyValidator() {
		return uniquePropertyValidator;
	}
}
