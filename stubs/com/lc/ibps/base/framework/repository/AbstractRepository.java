/* 平台 framework 的替身：仓库基类，经查询 DAO 读取，每条记录再经 getInternal 补全（无缓存）。 */
package com.lc.ibps.base.framework.repository;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.base.framework.model.ParamBuilder;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.PO;

public abstract class AbstractRepository<PK, P extends PO<PK>, D> implements IRepository<PK, P, D> {

	protected abstract Class<P> getPoClass();

	protected abstract IQueryDao<PK, P> getQueryDao();

	public abstract String getInternalCacheName();

	/** 补全查询出的记录。 */
	public void getInternal(P p) {
	}

	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	private List<P> fill(List<P> list) {
		for (P p : list) {
			getInternal(p);
		}
		return list;
	}

	@Override
	public P get(PK id) {
		P p = id == null ? null : getQueryDao().get(id);
		if (p != null) {
			getInternal(p);
		}
		return p;
	}

	@Override
	public List<P> findByKey(String key, String idsKey, Object params) {
		return fill(getQueryDao().findByKey(key, params));
	}

	@Override
	public List<P> findByIds(List<PK> ids) {
		List<P> list = new ArrayList<P>();
		for (PK id : ids) {
			P p = get(id);
			if (p != null) {
				list.add(p);
			}
		}
		return list;
	}

	@Override
	public List<P> findAll() {
		return fill(getQueryDao().findAll());
	}

	/** 由只含ID的记录取完整记录。 */
	protected P transferPo(P p) {
		return p == null ? null : get(p.getId());
	}
}
