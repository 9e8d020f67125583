/* 平台 db 模块的替身：MyBatis 查询 DAO，执行映射文件中 namespace.key 的语句。 */
package com.lc.ibps.base.db.ddd.dao;

import java.util.List;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;

import com.lc.ibps.base.framework.model.ParamBuilder;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

public abstract class MyBatisQueryDaoImpl<PK, P> implements IQueryDao<PK, P> {

	@Resource
	private SqlSessionTemplate sqlSessionTemplate;

	public abstract String getNamespace();

	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	/** 执行本命名空间下的单值查询。 */
	protected <T> T selectOne(String key, Object params) {
		return sqlSessionTemplate.selectOne(getNamespace() + "." + key, params);
	}

	/** 执行本命名空间下的列表查询。 */
	protected <T> List<T> selectList(String key, Object params) {
		return sqlSessionTemplate.selectList(getNamespace() + "." + key, params);
	}

	@Override
	public P get(PK id) {
		return selectOne("get", id);
	}

	@Override
	public P getByKey(String key, Object params) {
		return selectOne(key, params);
	}

	@Override
	public Integer countByKey(String key, Object params) {
		return selectOne(key, params);
	}

	@Override
	public List<P> findByKey(String key, Object params) {
		return selectList(key, params);
	}

	@Override
	public List<P> findAll() {
		return selectList("findAll", null);
	}
}
