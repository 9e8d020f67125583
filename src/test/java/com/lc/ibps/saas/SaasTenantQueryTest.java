/*
 * Integration tests for the read side of tenants, covering the tenant, space, tenant-user and
 * relation repositories and the local tenant query service. Data is built with the inherited
 * helpers. Tenants are made in chosen enabled and approval states, with spaces in chosen statuses,
 * so each query can be shown to include the matching rows and leave out the rest.
 */
package com.lc.ibps.saas;

import static com.lc.ibps.base.saas.constants.TenantSchemaStatus.CREATED;
import static com.lc.ibps.base.saas.constants.TenantSchemaStatus.CREATING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.Test;

public class SaasTenantQueryTest extends SaasTestSupport {

	@Resource
	private SaasTenantUserRel saasTenantUserRel;
	@Resource
	private ITenantQueryService localTenantQueryService;

	/**
	 * Accepts either map rows, as the query service returns them, or SaasTenantPo objects, and
	 * reduces both to their id as a string so that results of either kind compare against the same
	 * lists.
	 */
	private static List<String> ids(List<?> list) {
		return list.stream().map(o -> o instanceof Map ? ((Map<?, ?>) o).get("id") : ((SaasTenantPo) o).getId())
				.map(String::valueOf).collect(Collectors.toList());
	}

	@Test
	public void tenantRepository() {
		// Builds root, child and grandchild, plus one disabled and one refused tenant. The child's
		// two spaces are still creating while the grandchild's are created, which splits every
		// query that depends on created spaces.
		SaasTenantPo root = tenant();
		SaasTenantPo child = tenant("enabled", "passed", root.getId());
		SaasTenantPo grandchild = tenant("enabled", "passed", child.getId());
		SaasTenantPo disabled = tenant("disabled", "passed", null);
		SaasTenantPo refused = tenant("enabled", "refused", null);
		space(child.getId(), PROVIDER, CREATING);
		space(child.getId(), OAUTH, CREATING);
		space(grandchild.getId(), PROVIDER, CREATED);
		space(grandchild.getId(), OAUTH, CREATED);

		// A single get fills in the parent's name and the tenant's spaces, and a space can then be
		// picked by provider.
		SaasTenantPo po = saasTenantRepository.get(grandchild.getId());
		assertEquals(child.getName(), po.getParentName());
		assertEquals(2, po.getSaasTenantSchemaPos().size());
		assertEquals("created", po.getNewSchemaByProviderId(OAUTH).getSchemaStatus());
		// The id -999 yields the platform tenant, which is already passed.
		SaasTenantPo platform = saasTenantRepository.getById("-999");
		assertEquals("-999", platform.getId());
		assertEquals("passed", platform.getApproveStatus());

		List<String> passed = ids(saasTenantRepository.findAllPassed());
		assertTrue(passed.contains(root.getId()));
		assertFalse(passed.contains(disabled.getId()) || passed.contains(refused.getId()));
		// Only tenants whose space for the given provider is created are counted, so the child,
		// whose space is still creating, is left out.
		List<String> passedNew = ids(saasTenantRepository.findAllPassedNew(OAUTH));
		assertTrue(passedNew.contains(grandchild.getId()));
		assertFalse(passedNew.contains(child.getId()));

		// Descendants at every depth come back, child before grandchild; a non-null second
		// argument keeps only those with created spaces.
		assertEquals(Arrays.asList(child.getId(), grandchild.getId()), ids(saasTenantRepository.findChildrens(root.getId(), null)));
		assertEquals(Collections.singletonList(grandchild.getId()), ids(saasTenantRepository.findChildrens(root.getId(), "true")));

		// Enabled requires both the enabled state and a passed approval, so the refused and the
		// disabled tenants give false.
		assertTrue(saasTenantRepository.isEnabled(root.getId()));
		assertFalse(saasTenantRepository.isEnabled(disabled.getId()));
		assertFalse(saasTenantRepository.isEnabled(refused.getId()));
		assertTrue(saasTenantRepository.isCreated(grandchild.getId(), PROVIDER));
		assertFalse(saasTenantRepository.isCreated(child.getId(), PROVIDER));
		// A tenant is returned only if it has created spaces for all the listed providers.
		List<String> created = ids(saasTenantRepository.findAllCreated(Arrays.asList(PROVIDER, OAUTH)));
		assertTrue(created.contains(grandchild.getId()));
		assertFalse(created.contains(child.getId()));
		// Unknown ids are skipped rather than making the lookup fail.
		assertEquals(Collections.singletonList(root.getId()), ids(saasTenantRepository.findByIds(Arrays.asList(root.getId(), "none"))));
	}

	/**
	 * An unknown tenant id makes isEnabled throw instead of returning false.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void isEnabledOfUnknownTenantFails() {
		saasTenantRepository.isEnabled("none");
	}

	@Test
	public void schemaRepository() {
		SaasTenantPo tenant = tenant();
		SaasTenantSchemaPo space = space(tenant.getId(), PROVIDER, CREATING);
		SaasTenantSchemaPo po = saasTenantSchemaRepository.getByTenantProviderId(tenant.getId(), PROVIDER);
		assertEquals(space.getId(), po.getId());
		// The space carries its tenant's name, and a provider without a space gives null rather
		// than throwing.
		assertEquals(tenant.getName(), po.getName());
		assertNull(saasTenantSchemaRepository.getByTenantProviderId(tenant.getId(), OAUTH));
		assertEquals(1, saasTenantSchemaRepository.findByTenantId(tenant.getId()).size());
		assertTrue(saasTenantSchemaRepository.has(tenant.getId(), PROVIDER));
		assertFalse(saasTenantSchemaRepository.has(tenant.getId(), OAUTH));
		// The count is per provider, so the same data source alias under another provider counts
		// zero.
		assertEquals(1, saasTenantSchemaRepository.countByProviderAndDsAlias(PROVIDER, space.getDsAlias()));
		assertEquals(0, saasTenantSchemaRepository.countByProviderAndDsAlias(OAUTH, space.getDsAlias()));
	}

	@Test
	public void userRepository() {
		SaasTenantPo tenant = tenant();
		SaasTenantUserPo user = user(tenant.getId(), "passed");
		assertEquals(user.getId(), saasTenantUserRepository.getByPhone(user.getPhone()).getId());
		assertEquals(user.getId(), saasTenantUserRepository.getByEmail(user.getEmail()).getId());
		SaasTenantUserPo po = saasTenantUserRepository.getByAccount(user.getAccount());
		assertEquals(tenant.getName(), po.getTenantName());
		assertNull(saasTenantUserRepository.getByAccount("none"));
		// Only super users whose approval status matches the given one are counted.
		assertEquals(1, saasTenantUserRepository.findSuperByTenant(tenant.getId(), TenantApproveStatus.PASSED).size());
		assertEquals(0, saasTenantUserRepository.findSuperByTenant(tenant.getId(), TenantApproveStatus.WAIT).size());

		// The mapping copies the name into fullname and copies the account and the stored password
		// as they are, turns the super flag into the character Y, and maps null to null.
		PartyUserPo partyUser = saasTenantUserRepository.toPartyUserPo(po);
		assertEquals(user.getName(), partyUser.getFullname());
		assertEquals(Character.valueOf('Y'), partyUser.getIsSuper());
		assertEquals(user.getAccount(), partyUser.getAccount());
		assertEquals(po.getPassword(), partyUser.getPassword());
		assertNull(saasTenantUserRepository.toPartyUserPo(null));
	}

	@Test
	public void relRepository() {
		SaasTenantPo parent = tenant();
		SaasTenantPo tenant = tenant("enabled", "passed", parent.getId());
		String account = "a" + tenant.getId();
		// The same account gets a master relation in the child tenant and a guest relation in its
		// parent, so account lookups see two tenants but only one master.
		SaasTenantUserRelPo master = new SaasTenantUserRelPo(tenant.getId(), account);
		master.setRelType("master");
		master.setType(TenantUserType.SUPER_MANAGER.getValue());
		saasTenantUserRel.save(master);
		SaasTenantUserRelPo other = new SaasTenantUserRelPo(parent.getId(), account);
		other.setRelType("guest");
		other.setType(TenantUserType.USER.getValue());
		saasTenantUserRel.save(other);

		assertEquals(2, saasTenantUserRelRepository.findByAccount(account).size());
		SaasTenantUserRelPo po = saasTenantUserRelRepository.getMasterByAccount(account);
		assertEquals(tenant.getId(), po.getTenantId());
		assertEquals(tenant.getName(), po.getTenantName());
		assertNull(saasTenantUserRelRepository.getMasterByAccount("none"));
		assertEquals(new HashSet<>(Arrays.asList(tenant.getId(), parent.getId())),
				new HashSet<>(saasTenantUserRelRepository.findTenantIdByAccount(account)));
		// With a single matching account, the comma-separated result is just that account; a type
		// with no users gives null.
		assertEquals(account, saasTenantUserRelRepository.getAccountsByTenantIdAndType(tenant.getId(), TenantUserType.SUPER_MANAGER));
		assertNull(saasTenantUserRelRepository.getAccountsByTenantIdAndType(tenant.getId(), TenantUserType.USER));

		assertEquals(parent.getId(), saasTenantUserRelRepository.getParentIdByTenantId(tenant.getId()));
		// An empty schema list matches nothing and gives null.
		assertNull(saasTenantUserRelRepository.getParentIdByTenantIdAndSchemaList(tenant.getId(), Collections.<String>emptyList()));
		SaasTenantSchemaPo space = space(parent.getId(), PROVIDER, CREATED);
		// The parent has no parent of its own, so a match on its space schema returns its own id.
		assertEquals(parent.getId(), saasTenantUserRelRepository.getParentIdByTenantIdAndSchemaList(parent.getId(),
				Arrays.asList("other", space.getSchema())));
		assertNull(saasTenantUserRelRepository.getParentIdByTenantIdAndSchemaList(parent.getId(), Arrays.asList("other")));
	}

	@Test
	public void localTenantQueryService() {
		SaasTenantPo tenant = tenant();
		SaasTenantSchemaPo space = space(tenant.getId(), PROVIDER, CREATED);
		// The service returns maps: the tenant's spaces sit under saasTenantSchemaPos, and an
		// unknown id gives null.
		Map<String, Object> map = localTenantQueryService.get(tenant.getId());
		assertEquals(tenant.getCode(), map.get("code"));
		assertEquals(1, ((List<?>) map.get("saasTenantSchemaPos")).size());
		assertNull(localTenantQueryService.get("none"));
		assertTrue(ids(localTenantQueryService.findAllPassed()).contains(tenant.getId()));
		assertEquals(1, localTenantQueryService.countByProvidrAndDsAlias(PROVIDER, space.getDsAlias()));
		assertTrue(localTenantQueryService.isEnabled(tenant.getId()));
		assertTrue(localTenantQueryService.isCreated(tenant.getId(), PROVIDER));
		assertFalse(localTenantQueryService.isCreated(tenant.getId(), OAUTH));
		assertTrue(ids(localTenantQueryService.findAllCreated(Arrays.asList(PROVIDER))).contains(tenant.getId()));
	}
}
