/*
 * Runs tenant lookups against the platform's default data source instead of the current tenant's.
 * Each method follows the same sequence: mark the tenant context as ignored, switch to the default
 * data source, query the tenant or tenant-schema repository, and in `finally` switch to the
 * current tenant's data source alias and clear the ignore flag. Single records and lists are
 * turned into plain maps by a JSON round trip. Any exception is wrapped in a `TenantException`.
 */
package com.lc.ibps.saas.service.impl;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：本地查询租户服务实现
 * </pre>
 */
@Repository("localTenantQueryService")
public class LocalTenantQueryService implements ITenantQueryService {

	/**
	 * Reads tenant records for `get`, `isEnabled`, `isCreated` and the two list finders.
	 */
	@Autowired
	private SaasTenantRepository saasTenantRepository;

	/**
	 * Used only by `countByProvidrAndDsAlias`.
	 */
	@Autowired
	private SaasTenantSchemaRepository saasTenantSchemaRepository;

	@Override
	public Map<String, Object> get(String id) {
		try {
			// Set before the query so the repository call is not limited to the current tenant's
			// rows.
			TenantContext.ignore();// 忽略租户
			DbContextHolder.setDefaultDataSource();// 设置平台默认数据源
			SaasTenantPo po = saasTenantRepository.get(id);
			// Serialising to JSON and back yields a plain map of the record's properties, so
			// callers don't depend on `SaasTenantPo`; a missing record gives null.
			return BeanUtils.isEmpty(po) ? null : JacksonUtil.toMap(JacksonUtil.toJsonString(po));
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			// The data source active before the call is not saved, so afterwards the thread is on
			// the current tenant's alias, with the current database type, whether or not it
			// started there.
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype()); // 切换回租户库
			// Runs after the switch, so `getTenantDsAlias` is still read while the ignore flag is
			// set.
			TenantContext.clearIgnore();
		}
	}

	@Override
	public List<Map> findAllPassed() {
		try {
			TenantContext.ignore();// 忽略租户
			DbContextHolder.setDefaultDataSource();// 设置平台默认数据源
			List<SaasTenantPo> pos = saasTenantRepository.findAllPassed();
			// When no tenants match, the result is null, not an empty list.
			return BeanUtils.isEmpty(pos) ? null : JacksonUtil.getDTOList(JacksonUtil.toJsonString(pos), Map.class);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype()); // 切换回租户库
			TenantContext.clearIgnore();
		}
	}

	@Override
	public int countByProvidrAndDsAlias(String providerId, String alias) {
		try {
			TenantContext.ignore();// 忽略租户
			DbContextHolder.setDefaultDataSource();// 设置平台默认数据源
			// Returns the repository's count directly; nothing is converted.
			return saasTenantSchemaRepository.countByProviderAndDsAlias(providerId, alias);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype()); // 切换回租户库
			TenantContext.clearIgnore();
		}
	}
	@Override
	public boolean isEnabled(String tenantId) {
		try {
			TenantContext.ignore();// 忽略租户
			DbContextHolder.setDefaultDataSource();// 设置平台默认数据源
			return saasTenantRepository.isEnabled(tenantId);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype()); // 切换回租户库
			TenantContext.clearIgnore();
		}
	}

	@Override
	public boolean isCreated(String tenantId, String providerId) {
		try {
			TenantContext.ignore();// 忽略租户
			DbContextHolder.setDefaultDataSource();// 设置平台默认数据源
			return saasTenantRepository.isCreated(tenantId, providerId);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype()); // 切换回租户库
			TenantContext.clearIgnore();
		}
	}

	@Override
	public List<Map> findAllCreated(List<String> providerIds) {
		try {
			TenantContext.ignore();// 忽略租户
			DbContextHolder.setDefaultDataSource();// 设置平台默认数据源
			List<SaasTenantPo> pos = saasTenantRepository.findAllCreated(providerIds);
			// Same as `findAllPassed`: an empty match gives null, and each entry is a map built
			// from the record's JSON.
			return BeanUtils.isEmpty(pos) ? null : JacksonUtil.getDTOList(JacksonUtil.toJsonString(pos), Map.class);
		} catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype()); // 切换回租户库
			TenantContext.clearIgnore();
		}
	}
}
