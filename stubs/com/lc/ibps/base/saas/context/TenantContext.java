/* 平台 saas 上下文的替身：当前线程的租户（忽略、强制指定、停止传播）与登录用户的租户。 */
package com.lc.ibps.base.saas.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;

public class TenantContext {

	/** 平台租户 */
	public static final String PLATFORM_TENANT_ID = "-999";

	private static final ThreadLocal<Boolean> IGNORE = new ThreadLocal<Boolean>();
	private static final ThreadLocal<Object> FORCE_TENANT = new ThreadLocal<Object>();
	private static final ThreadLocal<Boolean> STOP_PROPAGATION = new ThreadLocal<Boolean>();
	private static final ThreadLocal<Map<String, Object>> USER_TENANT = new ThreadLocal<Map<String, Object>>();

	public static void ignore() {
		IGNORE.set(true);
	}

	public static void clearIgnore() {
		IGNORE.remove();
	}

	public static void forceTenantObject(Object tenant) {
		FORCE_TENANT.set(tenant);
	}

	public static void clearForceTenantObject() {
		FORCE_TENANT.remove();
	}

	public static void setStopPropagation(boolean stop) {
		STOP_PROPAGATION.set(stop);
	}

	public static void clearStopPropagation() {
		STOP_PROPAGATION.remove();
	}

	private static Map<String, Object> forcedTenant() {
		Object tenant = Boolean.TRUE.equals(IGNORE.get()) ? null : FORCE_TENANT.get();
		return tenant == null ? null : JacksonUtil.toMap(JacksonUtil.toJsonString(tenant));
	}

	/** 当前租户ID：强制指定的租户，否则平台。 */
	public static String getTenantId() {
		Map<String, Object> tenant = forcedTenant();
		return tenant == null ? PLATFORM_TENANT_ID : String.valueOf(tenant.get("id"));
	}

	/** 当前租户空间的数据源别名，平台为 null。 */
	public static String getTenantDsAlias() {
		return TenantUtil.TenantSchemaUtil.findDsAlias(forcedTenant(), TenantUtil.getProviderId());
	}

	/** 设置登录用户所属的租户（null 为平台用户）。 */
	public static void setUserTenant(Map<String, Object> tenant) {
		USER_TENANT.set(tenant);
	}

	/** 登录用户的租户：平台在前，其后为用户所属租户。 */
	public static List<Map<String, Object>> getTenants() {
		List<Map<String, Object>> tenants = new ArrayList<Map<String, Object>>();
		tenants.add(Collections.<String, Object>singletonMap("id", PLATFORM_TENANT_ID));
		if (USER_TENANT.get() != null) {
			tenants.add(USER_TENANT.get());
		}
		return tenants;
	}

	public static boolean isPortalUser() {
		return USER_TENANT.get() == null;
	}

	public static boolean isTenantAdmin() {
		return USER_TENANT.get() != null;
	}
}
