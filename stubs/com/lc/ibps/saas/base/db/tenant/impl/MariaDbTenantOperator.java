/* 平台 saas-base 模块的替身：在 MariaDB 服务器上创建/删除租户数据库（交给 Spring JdbcTemplate）。 */
package com.lc.ibps.saas.base.db.tenant.impl;

import java.util.Locale;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.saas.base.db.tenant.ITenantOperator;

@Component("tenantOperator0")
public class MariaDbTenantOperator implements ITenantOperator {

	private static final String PREFIX = "ibps_tenant_";

	@Resource
	private DataSource dataSource;

	@Override
	public String createTenant(String identify, OperatorParamter... paramters) {
		String schema = PREFIX + identify.toLowerCase(Locale.ROOT);
		new JdbcTemplate(dataSource).execute("CREATE DATABASE " + quote(schema));
		return schema;
	}

	@Override
	public void dropTenant(String schema, OperatorParamter... paramters) {
		new JdbcTemplate(dataSource).execute("DROP DATABASE IF EXISTS " + quote(schema));
	}

	private static String quote(String name) {
		return "`" + name.replace("`", "``") + "`";
	}
}
