/*
 * Integration tests for tenant users, covering creation, registration, saving, approval and
 * deletion. Each case is checked against the user row, the user's relation to its tenant, and the
 * matching PartyUnique record looked up by the user id.
 */
package com.lc.ibps.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;

import javax.annotation.Resource;

import org.junit.Test;

public class SaasTenantUserTest extends SaasTestSupport {

	@Resource
	private SaasTenantUserRel saasTenantUserRel;
	@Resource
	private PartyUniqueRepository partyUniqueRepository;
	@Resource
	private PartyUnique partyUnique;

	/**
	 * Builds an unsaved user whose account is n plus its generated id, with the plain password
	 * secret and the super flag Y.
	 */
	private SaasTenantUserPo newUser(String tenantId) {
		SaasTenantUserPo po = new SaasTenantUserPo();
		po.setId(UniqueIdUtil.getId());
		po.setTenantId(tenantId);
		po.setAccount("n" + po.getId());
		po.setPassword("secret");
		po.setIsSuper("Y");
		return po;
	}

	@Test
	public void createHashesThePasswordAndLinksTheUser() {
		SaasTenantPo tenant = tenant();
		SaasTenantUserPo user = user(tenant.getId(), "passed");
		SaasTenantUserPo po = saasTenantUserRepository.get(user.getId());
		// The stored password is the SHA-256 of 123456, and dataCheck is the SHA-256 of the
		// account, that hashed password and Y joined in that order.
		assertEquals(EncryptUtil.encryptSha256("123456"), po.getPassword());
		assertEquals(EncryptUtil.encryptSha256(po.getAccount() + po.getPassword() + "Y"), po.getDataCheck());
		// Creation also adds a master relation of type super_manager and a PartyUnique record
		// holding the phone.
		SaasTenantUserRelPo rel = saasTenantUserRelRepository.getMasterByAccount(user.getAccount());
		assertEquals(tenant.getId(), rel.getTenantId());
		assertEquals("super_manager", rel.getType());
		assertEquals(user.getPhone(), partyUniqueRepository.get(user.getId()).getMobile());

		SaasTenantUserPo old = newUser(tenant.getId());
		// The setData then create() path hashes secret the same way and adds exactly one relation.
		saasTenantUser.setData(old);
		saasTenantUser.create();
		assertEquals(1, saasTenantUserRelRepository.findByAccount(old.getAccount()).size());
		assertEquals(EncryptUtil.encryptSha256("secret"), saasTenantUserRepository.get(old.getId()).getPassword());
		assertEquals(old.getAccount(), partyUniqueRepository.get(old.getId()).getAccount());
	}

	/**
	 * Registration stores the user as wait with a PartyUnique record but without any relation.
	 */
	@Test
	public void registerWaitsWithoutRelation() {
		SaasTenantUserPo po = newUser(tenant().getId());
		saasTenantUser.register(po);
		assertEquals("wait", saasTenantUserRepository.get(po.getId()).getStatus());
		assertNotNull(partyUniqueRepository.get(po.getId()));
		assertTrue(saasTenantUserRelRepository.findByAccount(po.getAccount()).isEmpty());
	}

	@Test
	public void saveOfAnExistingUserRefreshesUniqueOnly() {
		SaasTenantUserPo user = user(tenant().getId(), "passed");
		SaasTenantUserPo po = saasTenantUserRepository.get(user.getId());
		// Saving an existing user leaves the password hash as it is, refreshes the email in
		// PartyUnique and adds no second relation.
		po.setEmail("new" + user.getEmail());
		saasTenantUser.save(po);
		assertEquals(EncryptUtil.encryptSha256("123456"), saasTenantUserRepository.get(user.getId()).getPassword());
		assertEquals("new" + user.getEmail(), partyUniqueRepository.get(user.getId()).getEmail());
		assertEquals(1, saasTenantUserRelRepository.findByAccount(user.getAccount()).size());
	}

	/**
	 * Unlike the substring checks elsewhere, the BaseException message must equal the text
	 * exactly.
	 */
	private void assertRefused(Runnable call, String message) {
		try {
			call.run();
			fail();
		} catch (BaseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void approveOnlyOnce() {
		String tenantId = tenant().getId();
		SaasTenantUserPo passed = user(tenantId, "wait");
		SaasTenantUserPo refused = user(tenantId, "wait");
		// Each record can be decided once: approving an already passed or refused record fails
		// with a message for its current state, and an empty id list is refused too.
		saasTenantUser.doApproveBatch("passed", passed.getId());
		saasTenantUser.doApproveBatch("refused", refused.getId());
		assertEquals("passed", saasTenantUserRepository.get(passed.getId()).getStatus());
		assertEquals("refused", saasTenantUserRepository.get(refused.getId()).getStatus());
		assertRefused(() -> saasTenantUser.doApprove(passed), "该记录已通过");
		assertRefused(() -> saasTenantUser.doApproveBatch("passed", refused.getId()), "该记录已拒绝");
		assertRefused(() -> saasTenantUser.doApproveBatch("passed"), "请选择数据！");
	}

	@Test
	public void deleteTakesRelationAndUniqueAlong() {
		String tenantId = tenant().getId();
		SaasTenantUserPo user = user(tenantId, "passed");
		// Deleting a user takes its relations and its PartyUnique record with it; deleteByTenantId
		// then removes the tenant's remaining users.
		saasTenantUser.delete(user.getId());
		assertNull(saasTenantUserRepository.get(user.getId()));
		assertTrue(saasTenantUserRelRepository.findByAccount(user.getAccount()).isEmpty());
		assertNull(partyUniqueRepository.get(user.getId()));

		SaasTenantUserPo other = user(tenantId, "passed");
		saasTenantUser.deleteByTenantId(tenantId);
		assertNull(saasTenantUserRepository.get(other.getId()));
	}

	@Test
	public void deleteByTenantIdAccoutKeepsUniqueWhileLinked() {
		String account = "r" + UniqueIdUtil.getId();
		// The PartyUnique id is the account itself, shared by both relations.
		PartyUniquePo unique = new PartyUniquePo(account);
		unique.setId(account);
		partyUnique.save(unique);
		SaasTenantPo first = tenant();
		SaasTenantPo second = tenant();
		saasTenantUserRel.save(new SaasTenantUserRelPo(first.getId(), account));
		saasTenantUserRel.save(new SaasTenantUserRelPo(second.getId(), account));

		// Removing the relation to one tenant keeps the PartyUnique record while another relation
		// remains. The no-argument form uses the tenant and account set through setData and, as it
		// removes the last relation, takes the record too.
		saasTenantUserRel.deleteByTenantIdAccout(first.getId(), account);
		assertEquals(1, saasTenantUserRelRepository.findByAccount(account).size());
		assertNotNull(partyUniqueRepository.get(account));
		saasTenantUserRel.setData(new SaasTenantUserRelPo(second.getId(), account));
		saasTenantUserRel.deleteByTenantIdAccout();
		assertTrue(saasTenantUserRelRepository.findByAccount(account).isEmpty());
		assertNull(partyUniqueRepository.get(account));
	}
}
