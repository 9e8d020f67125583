/*
 * Base class for Spring integration tests that run in the SaasHost context. Before each test, a
 * hook resets the tenant context. On the first test only, it also empties the tenant tables and
 * drops leftover tenant databases. Helper methods insert tenants, tenant spaces and tenant
 * super-admins through the injected domain beans. inTenant runs a call under a forced tenant and
 * clears it afterwards. await and awaitNotice poll for asynchronous results for up to about 30
 * seconds.
 */
package com.lc.ibps.saas;

import static org.junit.Assert.assertTrue;

import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.host.SaasHost;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 测试基类：宿主的上下文（测试库 ibps_saas_test），每次运行先清掉上次的数据。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = SaasHost.class)
public abstract class SaasTestSupport {

	/**
	 * Provider ids passed to space() and spaceStatus(), one per service whose space a tenant may
	 * hold.
	 */
	protected static final String PROVIDER = "ibps-platform-provider";
	protected static final String OAUTH = "ibps-oauthserver-provider";
	/**
	 * Static, so the truncate-and-drop in clean() runs once for every test and test class sharing
	 * this JVM, not before each test; nothing sets it back to false.
	 */
	private static boolean cleaned;

	@Resource
	protected DataSource dataSource;
	@Resource
	protected SaasTenant saasTenant;
	@Resource
	protected SaasTenantSchema saasTenantSchema;
	@Resource
	protected SaasTenantUser saasTenantUser;
	@Resource
	protected SaasTenantRepository saasTenantRepository;
	@Resource
	protected SaasTenantSchemaRepository saasTenantSchemaRepository;
	@Resource
	protected SaasTenantUserRepository saasTenantUserRepository;
	@Resource
	protected SaasTenantUserRelRepository saasTenantUserRelRepository;

	/**
	 * Runs before every test; only the first call wipes data, but the tenant context is reset each
	 * time.
	 */
	@Before
	public void clean() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		if (!cleaned) {
			// The empty suffix names IBPS_SAAS_TENANT itself; the other three suffixes give its
			// schema, user and user-rel tables.
			for (String table : new String[] { "", "_SCHEMA", "_USER", "_USER_REL" }) {
				jdbc.execute("TRUNCATE TABLE IBPS_SAAS_TENANT" + table);
			}
			// Underscores are escaped because _ is a one-character wildcard in LIKE; the pattern
			// matches names built by space(), ibps_tenant_t followed by a tenant id.
			for (String db : jdbc.queryForList("SHOW DATABASES LIKE 'ibps\\_tenant\\_t%'", String.class)) {
				// Backticks quote the name so it is taken as a single identifier in the DROP
				// statement.
				jdbc.execute("DROP DATABASE `" + db + "`");
			}
			cleaned = true;
		}
		// Done on every test, so a tenant forced or set by an earlier test cannot carry over into
		// the next one.
		TenantContext.clearForceTenantObject();
		TenantContext.setUserTenant(null);
	}

	/**
	 * Persists a tenant whose code and name derive from one fresh id: id 123 gives code t123 and
	 * name 租户123. Schema status starts at WAIT.
	 */
	protected SaasTenantPo tenant(String status, String approveStatus, String parentId) {
		SaasTenantPo po = new SaasTenantPo();
		po.setId(UniqueIdUtil.getId());
		po.setCode("t" + po.getId());
		po.setName("租户" + po.getId());
		po.setParentId(parentId);
		po.setStatus(status);
		po.setApproveStatus(approveStatus);
		po.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());
		saasTenant.create(po);
		return po;
	}

	protected SaasTenantPo tenant() {
		// Enabled, approved, top-level tenant; most tests start from this.
		return tenant("enabled", "passed", null);
	}

	/** 编码过长、建不了库的租户。 */
	protected SaasTenantPo tenantWithTooLongCode() {
		SaasTenantPo tenant = tenant();
		// Seven copies of the 11-character word give a 77-character code.
		tenant.setCode(String.join("", Collections.nCopies(7, "toolongcode")));
		// Written through update so the stored row holds the long code, not only the returned
		// object.
		saasTenant.update(tenant);
		return tenant;
	}

	/** 租户空间，空间名即该租户库名。 */
	protected SaasTenantSchemaPo space(String tenantId, String providerId, TenantSchemaStatus status) {
		SaasTenantSchemaPo po = new SaasTenantSchemaPo();
		po.setTenantId(tenantId);
		po.setProviderId(providerId);
		po.setSchemaStatus(status.getValue());
		// Alias is "ds" plus the tenant id, e.g. ds123 for tenant 123.
		po.setDsAlias("ds" + tenantId);
		// Follows the LIKE pattern in clean(), so a database with this name is dropped on the next
		// run's first test.
		po.setSchema("ibps_tenant_t" + tenantId);
		saasTenantSchema.create(po);
		return po;
	}

	/** 租户的超级管理员（密码 123456）。 */
	protected SaasTenantUserPo user(String tenantId, String status) {
		SaasTenantUserPo po = new SaasTenantUserPo();
		String id = UniqueIdUtil.getId();
		po.setTenantId(tenantId);
		po.setAccount("u" + id);
		po.setName("用户" + id);
		po.setEmail("u" + id + "@test.cn");
		// 139 plus the id's last eight characters: an id ending 12345678 gives 13912345678. An id
		// shorter than eight characters would make substring throw.
		po.setPhone("139" + id.substring(id.length() - 8));
		po.setPassword("123456");
		po.setIsSuper("Y");
		po.setStatus(status);
		saasTenantUser.create(po);
		return po;
	}

	/**
	 * The finally clears the forced tenant even when the call throws, so a failed step cannot
	 * leave later code running inside that tenant.
	 */
	protected static <T> T inTenant(Object tenant, Callable<T> call) throws Exception {
		TenantContext.forceTenantObject(tenant);
		try {
			return call.call();
		} finally {
			TenantContext.clearForceTenantObject();
		}
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Checks up to 300 times with 100 ms sleeps in between, about 30 s in all, and stops early
		// once the condition holds.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		// Re-evaluated after the loop, so a timeout fails the test instead of returning quietly.
		assertTrue(done.getAsBoolean());
	}

	protected static void awaitNotice(String subject) throws InterruptedException {
		// True once any message in the outbox has a "subject" entry equal to the given subject; a
		// null subject in the outbox is fine, but a null argument would throw.
		await(() -> MessageQueueProductorUtil.getOutbox().stream().anyMatch(m -> subject.equals(m.get("subject"))));
	}

	protected boolean databaseExists(String name) {
		// Counts matching information_schema rows and reports true when the count is above zero.
		return new JdbcTemplate(dataSource).queryForObject(
				"SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = ?", Integer.class, name) > 0;
	}

	/**
	 * Null when the tenant has no space row for that provider, so callers can assert that none was
	 * made.
	 */
	protected String spaceStatus(String tenantId, String providerId) {
		SaasTenantSchemaPo po = saasTenantSchemaRepository.getByTenantProviderId(tenantId, providerId);
		return po == null ? null : po.getSchemaStatus();
	}
}
