/*
 * Integration tests for the SpiUserService implementation found through ServiceLoader. They cover
 * account lookup, tenant-admin checks, password changes, and employee and relation changes that
 * spread to other tenants. Each test builds its own tenants with the base-class helpers and
 * creates employees inside a tenant through inTenant. It links accounts to tenants with
 * saveTenantUserRelation, calls the SPI outside any tenant, and then reads rows back inside each
 * tenant. Refusals are checked by the text of the exception message.
 */
package com.lc.ibps.saas;

import static com.lc.ibps.base.saas.constants.TenantSchemaStatus.CREATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.tenant.exception.TenantSchemaUncrateException;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.org.api.IPartyEmployeeMgrService;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;

import java.util.ServiceLoader;

import javax.annotation.Resource;

import org.junit.Test;

public class TenantSpiUserServiceTest extends SaasTestSupport {

	/**
	 * Takes the first implementation registered on the classpath; with none, next() throws
	 * NoSuchElementException and the test instance cannot be built.
	 */
	private final SpiUserService spi = ServiceLoader.load(SpiUserService.class).iterator().next();

	@Resource
	private IPartyEmployeeMgrService partyEmployeeMgrService;
	@Resource
	private PartyUserRepository partyUserRepository;
	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;

	/** 两个服务的空间都已创建的租户。 */
	private SaasTenantPo readyTenant() {
		// The tenant keeps the enabled and passed status given by tenant(); only its space rows
		// are added.
		SaasTenantPo tenant = tenant();
		space(tenant.getId(), PROVIDER, CREATED);
		space(tenant.getId(), OAUTH, CREATED);
		return tenant;
	}

	/** 租户内的员工，返回其ID。 */
	private String employee(SaasTenantPo tenant, String account, String mobile) throws Exception {
		// The employee record and its user carry the same account; only the user gets a password.
		PartyEmployeeVo vo = new PartyEmployeeVo();
		vo.setPartyEmployeePo(new PartyEmployeePo());
		vo.getPartyEmployeePo().setAccount(account);
		vo.getPartyEmployeePo().setMobile(mobile);
		vo.setUser(new PartyUserPo());
		vo.getUser().setAccount(account);
		vo.getUser().setPassword("123456");
		// Created inside the tenant so the employee belongs to it; the id returned below is read
		// from the vo after create.
		inTenant(tenant, () -> {
			partyEmployeeMgrService.create(vo);
			return null;
		});
		return vo.getUser().getId();
	}

	private static OperatorParamter[] admin() {
		// Passed to getByAccount in the admin test, where lookups resolve tenant super-admin rows
		// by phone, email or account.
		return OperatorParamter.Builder.create().add("admin", true).build();
	}

	/**
	 * Passes only when getByAccount throws a BaseException whose message contains the text. If it
	 * returns, even null, fail() raises an AssertionError, which this catch does not take.
	 */
	private void assertRefused(String account, String message, OperatorParamter... paramters) {
		try {
			spi.getByAccount(account, paramters);
			fail();
		} catch (BaseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void getByAccountAsAdminReadsTheTenantUser() {
		SaasTenantUserPo user = user(readyTenant().getId(), "passed");
		// The phone and then the email both resolve to the same super-admin, and the user's name
		// comes back as fullname.
		PartyUserPo po = spi.getByAccount(user.getPhone(), admin());
		assertEquals(user.getAccount(), po.getAccount());
		assertEquals(user.getName(), po.getFullname());
		assertEquals(user.getId(), spi.getByAccount(user.getEmail(), admin()).getId());
		// A user in status wait is refused even though its tenant is ready.
		assertRefused(user(readyTenant().getId(), "wait").getAccount(), "用户未审核通过", admin());
		// tenant() alone has no space rows, so the admin path reports the space as not created.
		assertRefused(user(tenant().getId(), "passed").getAccount(), "租户空间未创建", admin());
		// The disabled tenant is still approved, so the refusal comes from its status alone.
		assertRefused(user(tenant("disabled", "passed", null).getId(), "passed").getAccount(), "租户已禁用", admin());
	}

	@Test
	public void getByAccountFindsTheUserInItsMasterTenant() throws Exception {
		SaasTenantPo tenant = readyTenant();
		// The mobile is 137 plus the tenant id's last eight characters, so each tenant gets a
		// different one; the employee account is that value prefixed with e.
		String account = "137" + tenant.getId().substring(tenant.getId().length() - 8);
		employee(tenant, "e" + account, account);
		// Links the mobile to the tenant; the lookup below is by mobile, yet it returns the
		// employee whose account is e plus the mobile.
		spi.saveTenantUserRelation(tenant.getId(), account);
		PartyUserPo po = spi.getByAccount(account);
		assertEquals("e" + account, po.getAccount());
		assertEquals(tenant.getId(), po.getTenantId());
		// An ordinary employee is not a tenant admin; the super-admin created next is.
		assertFalse(spi.isTenantAdmin(account));

		SaasTenantUserPo admin = user(tenant.getId(), "passed");
		assertEquals(admin.getId(), spi.getByAccount(admin.getAccount()).getId());
		assertTrue(spi.isTenantAdmin(admin.getAccount()));
		// An unknown account gives null rather than an exception.
		assertNull(spi.getByAccount("nobody"));
	}

	@Test
	public void getByAccountRefusesUnapprovedTenantAndUncreatedSpace() {
		// The tenant is enabled but its approval was refused; the relation alone is enough to
		// reach that check.
		SaasTenantPo refused = tenant("enabled", "refused", null);
		spi.saveTenantUserRelation(refused.getId(), "x" + refused.getId());
		assertRefused("x" + refused.getId(), "租户未审核通过");
		SaasTenantPo uncreated = tenant();
		// Without spaces and without the admin parameter, the failure is
		// TenantSchemaUncrateException rather than the message check used at 248.
		spi.saveTenantUserRelation(uncreated.getId(), "x" + uncreated.getId());
		try {
			spi.getByAccount("x" + uncreated.getId());
			fail();
		} catch (TenantSchemaUncrateException e) {
			// The message has to name the tenant id.
			assertTrue(e.getMessage().contains(uncreated.getId()));
		}
	}

	@Test
	public void passwordsChange() throws Exception {
		SaasTenantUserPo user = user(readyTenant().getId(), "passed");
		assertTrue(spi.isTenantUser(user.getPhone()));
		spi.updateTenantPassword(user.getPhone(), "changed");
		SaasTenantUserPo po = saasTenantUserRepository.get(user.getId());
		// Stored password is the SHA-256 hex of the new value.
		assertEquals(EncryptUtil.encryptSha256("changed"), po.getPassword());
		// The data check hashes account + password + super flag; for account u1 the input is
		// u1changedY.
		assertEquals(EncryptUtil.encryptSha256(user.getAccount() + "changed" + "Y"), po.getDataCheck());

		SaasTenantPo first = readyTenant();
		SaasTenantPo second = readyTenant();
		String account = "p" + first.getId();
		String firstId = employee(first, account, null);
		String secondId = employee(second, account, null);
		spi.saveTenantUserRelation(first.getId(), account);
		// The second link is a guest relation; the first uses the default type.
		spi.saveTenantUserRelation(second.getId(), account, OperatorParamter.Builder.create().add("relType", "guest").build());
		// Issued for the first tenant, yet the assertions expect the guest tenant's copy to change
		// and the first tenant's own user to keep 123456.
		spi.updateTenantPassword(first.getId(), account, "other");
		assertEquals(EncryptUtil.encryptSha256("other"), inTenant(second, () -> partyUserRepository.get(secondId)).getPassword());
		assertEquals(EncryptUtil.encryptSha256("123456"), inTenant(first, () -> partyUserRepository.get(firstId)).getPassword());
	}

	@Test
	public void employeeAndRelationsReachTheOtherTenants() throws Exception {
		SaasTenantPo first = readyTenant();
		SaasTenantPo second = readyTenant();
		String account = "s" + first.getId();
		String firstId = employee(first, account, null);
		String secondId = employee(second, account, null);
		spi.saveTenantUserRelation(first.getId(), account);
		// The guest relation also carries type manager.
		spi.saveTenantUserRelation(second.getId(), account,
				OperatorParamter.Builder.create().add("relType", "guest").add("type", "manager").build());
		// Expected main tenant is the one linked without the guest type.
		assertEquals(first.getId(), spi.getMainTenantByAccount(account).get("id"));
		// Both links are listed for the account.
		assertEquals(2, spi.findTenantByAccount(account).size());
		assertTrue(spi.findAllPassed().stream().anyMatch(t -> first.getId().equals(t.get("id"))));

		// The update is issued inside the first tenant for that tenant's employee; the checks read
		// the same account's employee in the second tenant.
		inTenant(first, () -> {
			spi.updateEmployeeForTenant(first.getId(), firstId,
					OperatorParamter.Builder.create().add("name", "新名字").add("qq", "10001").build());
			return null;
		});
		PartyEmployeePo employee = inTenant(second, () -> partyEmployeeRepository.get(secondId));
		assertEquals("新名字", employee.getName());
		assertEquals("10001", employee.getQq());

		// Removing the relation from the first tenant is expected to delete the employee in the
		// second tenant and every relation row for the account.
		inTenant(first, () -> {
			spi.removeTenantUserRelation(first.getId(), firstId);
			return null;
		});
		assertNull(inTenant(second, () -> partyEmployeeRepository.get(secondId)));
		assertTrue(saasTenantUserRelRepository.findByAccount(account).isEmpty());
	}
}
