/* 平台 db 模块的替身：租户配置（spring.application.name、db.tenant.*）与租户空间别名。 */
package com.lc.ibps.base.db.tenant.utils;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.exception.TenantSchemaUncrateException;

public class TenantUtil {

	public static String getProviderId() {
		return AppUtil.getProperty("spring.application.name", "ibps-platform-provider");
	}

	public static boolean isTenantEnabled() {
		return AppUtil.getProperty("db.tenant.enabled", Boolean.class, true);
	}

	public static boolean isTenantDatasourceSingle() {
		return AppUtil.getProperty("db.tenant.datasource.single", Boolean.class, true);
	}

	public static class TenantSchemaUtil {

		/** 租户中该服务的空间，没有时为 null。 */
		@SuppressWarnings("unchecked")
		public static Map<String, Object> findSchema(Map<String, Object> tenant, String providerId) {
			Object schemas = tenant == null ? null : tenant.get("saasTenantSchemaPos");
			if (schemas instanceof List) {
				for (Map<String, Object> schema : (List<Map<String, Object>>) schemas) {
					if (providerId.equalsIgnoreCase(String.valueOf(schema.get("providerId")))) {
						return schema;
					}
				}
			}
			return null;
		}

		/** 租户中该服务已创建空间的数据源别名，没有时为 null。 */
		public static String findDsAlias(Map<String, Object> tenant, String providerId) {
			Map<String, Object> schema = findSchema(tenant, providerId);
			return schema != null && "created".equalsIgnoreCase(String.valueOf(schema.get("schemaStatus")))
					? (String) schema.get("dsAlias") : null;
		}

		public static String getRealDsAlias(String tenantId, String providerId) {
			String dsAlias = findDsAlias(TenantQueryUtil.get(tenantId), providerId);
			if (dsAlias == null) {
				throw new TenantSchemaUncrateException(String.format("租户【%s】的空间【%s】未创建", tenantId, providerId));
			}
			return dsAlias;
		}
	}
}
