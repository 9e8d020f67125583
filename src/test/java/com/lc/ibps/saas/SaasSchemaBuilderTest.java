/*
 * Integration tests for building and dropping a tenant's database space. Each test makes a tenant
 * with the inherited helpers, starts the background build or drop, waits for its notice, and then
 * checks the stored schema status and the database itself. The outcome checks come after
 * awaitNotice because that work runs off the test thread.
 */
package com.lc.ibps.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidation;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidator;
import com.lc.ibps.org.party.domain.PartyOrg;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.vo.SchemaThreadVo;
import com.lc.ibps.saas.schema.SaasSchemaBuilder;
import com.lc.ibps.saas.schema.impl.SaasSchemaBuilderFromApiCallback;
import com.lc.ibps.saas.thread.TenantSchemaUtil;

import javax.annotation.Resource;

import org.junit.Test;

public class SaasSchemaBuilderTest extends SaasTestSupport {

	@Resource
	private SaasSchemaBuilder saasSchemaBuilder;
	@Resource
	private UniqueHandlerValidator uniqueHandlerValidator;
	@Resource
	private PartyUserRepository partyUserRepository;
	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;
	@Resource
	private PartyOrg partyOrg;

	/**
	 * Reloads the tenant, because the object the test holds was read before the background work
	 * changed its status.
	 */
	private String tenantSchemaStatus(SaasTenantPo tenant) {
		return saasTenantRepository.get(tenant.getId()).getSchemaStatus();
	}

	@Test
	public void createThenDropTheTenantDatabase() throws Exception {
		SaasTenantPo tenant = tenant();
		TenantSchemaUtil.create(tenant.getId());
		awaitNotice("租户【" + tenant.getName() + "】空间操作【creating】成功");
		SaasTenantPo po = saasTenantRepository.get(tenant.getId());
		assertEquals("created", po.getSchemaStatus());
		// The schema name is the fixed prefix ibps_tenant_ followed by the tenant code.
		assertEquals("ibps_tenant_" + tenant.getCode(), po.getSchema());
		assertTrue(databaseExists(po.getSchema()));

		TenantSchemaUtil.drop(tenant.getId());
		awaitNotice("租户【" + tenant.getName() + "】空间操作【droping】成功");
		// After a successful drop, the status reads droping while the database itself is gone.
		assertEquals("droping", tenantSchemaStatus(tenant));
		assertFalse(databaseExists(po.getSchema()));
	}

	/**
	 * Passes only if start throws a TenantException whose message contains the text; the message
	 * is echoed into the assertion so a mismatch shows what was actually thrown.
	 */
	private void assertRefused(String tenantId, String message) {
		try {
			saasSchemaBuilder.start(new SchemaThreadVo(tenantId, null, true));
			fail();
		} catch (TenantException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void startRefuses() {
		// The refusal cases run in this order: an unknown id, a tenant already marked created, a
		// disabled tenant, and one whose build key is already taken.
		assertRefused("none", "租户【none】不存在");
		SaasTenantPo created = tenant();
		created.setSchemaStatus("created");
		saasTenant.update(created);
		assertRefused(created.getId(), "该租户已初始化");
		assertRefused(tenant("disabled", "passed", null).getId(), "该租户未启用");

		SaasTenantPo running = tenant();
		// Taking the unique key build_tenant_schema_ plus the tenant id imitates a build already
		// running, so start must refuse and leave the status at wait.
		uniqueHandlerValidator.setValidation(UniqueHandlerValidation.createUniqueHandlerValidation("租户空间", "创建"));
		uniqueHandlerValidator.validate(new String[] { "build_tenant_schema_" + running.getId() });
		assertRefused(running.getId(), "正在创建中");
		assertEquals("wait", tenantSchemaStatus(running));
	}

	@Test
	public void fromApiCallbackCreatesOrgAndAdminInTheTenant() throws Exception {
		SaasTenantPo tenant = tenant();
		TenantSchemaUtil.start(new SchemaThreadVo(tenant.getId(), null, true), new SaasSchemaBuilderFromApiCallback(), -1);
		awaitNotice("租户【" + tenant.getName() + "】空间操作【creating】成功");
		assertEquals("created", tenantSchemaStatus(tenant));
		// The admin account is the tenant code plus Admin and exists only inside the tenant's own
		// context; the same lookup outside it returns null.
		PartyUserPo admin = inTenant(tenant, () -> partyUserRepository.getByAccount(tenant.getCode() + "Admin"));
		PartyEmployeePo employee = inTenant(tenant, () -> partyEmployeeRepository.get(admin.getId()));
		assertEquals(tenant.getCode() + "@" + tenant.getCode() + ".cn", employee.getEmail());
		assertEquals("actived", employee.getStatus());
		assertEquals(tenant.getCode(), inTenant(tenant, () -> partyOrg.get(employee.getGroupID())).getAlias());
		assertEquals(null, partyUserRepository.getByAccount(tenant.getCode() + "Admin"));
		assertNotEquals(EncryptUtil.encryptSha256("123456"), admin.getPassword());
	}

	@Test
	public void failureMarksTheTenantFailed() throws Exception {
		// A code too long for a database name makes creation fail, which must set the status to
		// failed and keep the database error as the cause.
		SaasTenantPo tenant = tenantWithTooLongCode();
		TenantSchemaUtil.create(tenant.getId(), 60000);
		awaitNotice("租户【" + tenant.getName() + "】空间操作【creating】失败");
		SaasTenantPo po = saasTenantRepository.get(tenant.getId());
		assertEquals("failed", po.getSchemaStatus());
		assertTrue(po.getCause().contains("Incorrect database name"));
	}
}
