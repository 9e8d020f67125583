/* 平台组织模块的替身：内存仓库基类，按当前租户（TenantContext）各存一份，保持插入顺序。 */
package com.lc.ibps.org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.lc.ibps.base.framework.persistence.entity.PO;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.base.saas.context.TenantContext;

public abstract class MemoryRepository<P extends PO<String>, D> implements IRepository<String, P, D> {

	private final Map<String, Map<String, P>> stores = new ConcurrentHashMap<String, Map<String, P>>();

	/** 存储键：默认为当前租户ID。 */
	protected String storeKey() {
		return TenantContext.getTenantId();
	}

	private Map<String, P> store() {
		return stores.computeIfAbsent(storeKey(), k -> Collections.synchronizedMap(new LinkedHashMap<String, P>()));
	}

	@Override
	public P get(String id) {
		return id == null ? null : store().get(id);
	}

	@Override
	public List<P> findAll() {
		Map<String, P> store = store();
		synchronized (store) {
			return new ArrayList<P>(store.values());
		}
	}

	@Override
	public List<P> findByIds(List<String> ids) {
		return ids.stream().map(this::get).filter(Objects::nonNull).collect(Collectors.toList());
	}

	@Override
	public List<P> findByKey(String key, String idsKey, Object params) {
		throw new UnsupportedOperationException("内存仓库没有语句：" + key);
	}

	@Override
	public D newInstance() {
		throw new UnsupportedOperationException();
	}

	@Override
	public D newInstance(P po) {
		throw new UnsupportedOperationException();
	}

	public P put(P p) {
		store().put(p.getId(), p);
		return p;
	}

	public void remove(String id) {
		store().remove(id);
	}

	/** 第一条满足条件的记录，没有则为 null。 */
	protected P find(Predicate<P> predicate) {
		return findAll().stream().filter(predicate).findFirst().orElse(null);
	}
}
