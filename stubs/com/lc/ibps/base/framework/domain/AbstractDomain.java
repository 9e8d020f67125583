/* 平台 framework 的替身：领域对象基类。单例 bean，过时的无参方法作用于当前线程的数据。 */
package com.lc.ibps.base.framework.domain;

import java.util.List;

import javax.annotation.PostConstruct;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.model.ParamBuilder;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.PO;

public abstract class AbstractDomain<PK, P extends PO<PK>> {

	private final ThreadLocal<P> data = new ThreadLocal<P>();
	private final ThreadLocal<List<P>> datas = new ThreadLocal<List<P>>();

	@PostConstruct
	public void initDomain() {
		init();
	}

	protected abstract void init();

	public abstract String getInternalCacheName();

	protected abstract IDao<PK, P> getInternalDao();

	protected abstract IQueryDao<PK, P> getInternalQueryDao();

	public boolean isUpdateLogOpenning() {
		return true;
	}

	/** 新增前填充数据。 */
	protected void fillData(P p) {
	}

	public IDao<PK, P> getDao() {
		return getInternalDao();
	}

	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	@Deprecated
	public void setData(P p) {
		data.set(p);
	}

	@Deprecated
	public P getData() {
		return data.get();
	}

	@Deprecated
	public void setDatas(List<P> list) {
		datas.set(list);
	}

	@Deprecated
	public PK getId() {
		return getData().getId();
	}

	private static boolean hasNoId(PO<?> p) {
		return p.getId() == null || "".equals(p.getId());
	}

	private boolean isNew(P p) {
		return hasNoId(p) || getInternalQueryDao().get(p.getId()) == null;
	}

	@SuppressWarnings("unchecked")
	private void doCreate(P p) {
		if (hasNoId(p)) {
			p.setId((PK) UniqueIdUtil.getId());
		}
		fillData(p);
		getInternalDao().create(p);
	}

	@Deprecated
	public void create() {
		doCreate(getData());
	}

	public void create(P p) {
		doCreate(p);
	}

	@Deprecated
	public void save() {
		if (isNew(getData())) {
			create();
		} else {
			updateInternal();
		}
	}

	public void save(P p) {
		if (isNew(p)) {
			create(p);
		} else {
			update(p);
		}
	}

	public void update(P p) {
		updateInternal(p);
	}

	@Deprecated
	protected void updateInternal() {
		getInternalDao().update(getData());
	}

	protected void updateInternal(P p) {
		getInternalDao().update(p);
	}

	public void delete(PK id) {
		deleteInternal(id);
	}

	public void deleteByIds(PK[] ids) {
		for (PK id : ids) {
			deleteInternal(id);
		}
	}

	protected void deleteInternal(PK id) {
		getInternalDao().delete(id);
	}

	public void createBatch(List<P> list) {
		for (P p : list) {
			create(p);
		}
	}

	public void updateBatch(List<P> list) {
		for (P p : list) {
			update(p);
		}
	}

	@Deprecated
	public void updateBatch() {
		for (P p : datas.get()) {
			getInternalDao().update(p);
		}
	}
}
