/* 平台 saas-base 模块的替身：后台线程创建租户空间；创建/删除步骤也供 TenantSchemaDisrupterUtil 用。 */
package com.lc.ibps.saas.base.db.tenant.utils;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.saas.base.db.tenant.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaEntity;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

public class TenantSchemaThreadUtil {

	public static void create(SchemaCreateEntity entity, BaseTenantSchemaCreateProcessCallback callback) {
		new Thread(() -> doCreate(entity, callback), "tenant-schema-create").start();
	}

	/** run → 建库 → success（结果见 result）；任何异常 → error */
	public static void doCreate(SchemaCreateEntity entity, BaseTenantSchemaCreateProcessCallback callback) {
		try {
			callback.run(entity);
			String schema = AppUtil.getBean(ITenantOperator.class).createTenant(entity.getIdentify(),
					entity.getOperatorParamters());
			callback.success(entity, result(entity, schema));
		} catch (Throwable e) {
			callback.error(e, entity);
		}
	}

	/** run → 删库 → success（结果见 result）；任何异常 → error */
	public static void doDrop(SchemaDropEntity entity, BaseTenantSchemaDropProcessCallback callback) {
		try {
			callback.run(entity);
			AppUtil.getBean(ITenantOperator.class).dropTenant(entity.getSchema(), entity.getOperatorParamters());
			callback.success(entity, result(entity, entity.getSchema()));
		} catch (Throwable e) {
			callback.error(e, entity);
		}
	}

	/** 所请求空间的结果；租户有认证服务的空间时（与本服务共用库），再加一个同库的结果。 */
	private static List<SchemaResultEntity> result(SchemaEntity entity, String schema) {
		String dsAlias = StringUtil.isBlank(entity.getDsAlias()) ? schema : entity.getDsAlias();
		List<SchemaResultEntity> results = new ArrayList<>();
		results.add(result(entity, entity.getProviderId(), dsAlias, schema));
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		if (!oauthProviderId.equalsIgnoreCase(entity.getProviderId())
				&& TenantUtil.TenantSchemaUtil.findSchema(TenantQueryUtil.get(entity.getTenantId()), oauthProviderId) != null) {
			results.add(result(entity, oauthProviderId, dsAlias, schema));
		}
		return results;
	}

	private static SchemaResultEntity result(SchemaEntity entity, String providerId, String dsAlias, String schema) {
		SchemaResultEntity result = new SchemaResultEntity(entity.getTenantId(), providerId, dsAlias, schema);
		result.setOperatorParamters(entity.getOperatorParamters());
		return result;
	}
}
