/*
 * Integration tests for creating and dropping tenant spaces through saveAndCreate, dropSchema and
 * removeByIds. Local spaces are built in the background and checked after their notice. A space
 * for ibps-business-provider only goes out as a queued command. Refused requests are checked to
 * leave the stored spaces unchanged.
 */
package com.lc.ibps.saas;

import static com.lc.ibps.base.saas.constants.TenantSchemaStatus.CREATED;
import static com.lc.ibps.base.saas.constants.TenantSchemaStatus.CREATING;
import static com.lc.ibps.base.saas.constants.TenantSchemaStatus.WAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.cloud.message.util.CommandQueueProductorUtil;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.elasticsearch.utils.ElasticsearchUtil;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class SaasTenantSchemaTest extends SaasTestSupport {

	@Resource
	private Resources resources;
	@Resource
	private ResourcesRepository resourcesRepository;

	@Test
	public void saveAndCreateCreatesTheSpaceInTheBackground() throws Exception {
		// An init resource saved before the build must appear inside the new tenant's space
		// afterwards, as the last check confirms.
		ResourcesPo init = new ResourcesPo();
		init.setId(UniqueIdUtil.getId());
		init.setTenantType("init");
		resources.createBatch(Collections.singletonList(init));
		SaasTenantPo tenant = tenant();
		SaasTenantPo other = tenant();

		// Turns on the Elasticsearch query switch for the log repository for this call only; the
		// finally block clears it so other tests start without it.
		String logIndex = "elasticsearch.com.lc.ibps.common.log.repository.impl.LogRepositoryImpl.query.enabled";
		System.setProperty(logIndex, "true");
		try {
			// Two tenants are built in one call, one with the data source alias Unknown and one
			// with an empty alias, and both must report success.
			saasTenantSchema.saveAndCreate(new SchemaBuilderVo(tenant.getId(), PROVIDER, "Unknown"),
					new SchemaBuilderVo(other.getId(), PROVIDER, ""));
			awaitNotice("租户【" + tenant.getName() + "】空间操作【创建】成功");
			awaitNotice("租户【" + other.getName() + "】空间操作【创建】成功");
		} finally {
			System.clearProperty(logIndex);
		}
		// With the switch on, an index exists for LogPo but none for DataLogPo.
		assertTrue(ElasticsearchUtil.getIndexes().contains(LogPo.class.getName()));
		assertFalse(ElasticsearchUtil.getIndexes().contains(DataLogPo.class.getName()));
		SaasTenantSchemaPo space = saasTenantSchemaRepository.getByTenantProviderId(tenant.getId(), PROVIDER);
		assertEquals("created", space.getSchemaStatus());
		assertEquals("ibps_tenant_" + tenant.getCode(), space.getSchema());
		assertTrue(databaseExists(space.getSchema()));
		// An OAUTH space is created alongside, sharing the provider space's schema name.
		SaasTenantSchemaPo oauth = saasTenantSchemaRepository.getByTenantProviderId(tenant.getId(), OAUTH);
		assertEquals("created", oauth.getSchemaStatus());
		assertEquals(space.getSchema(), oauth.getSchema());
		assertNotNull(inTenant(tenant, () -> resourcesRepository.get(init.getId())));
	}

	/**
	 * Three faulty requests (an unknown tenant, a disabled one, and one whose space already
	 * exists) must all be named in one TenantException, and no space is saved for any of them.
	 */
	@Test
	public void saveAndCreateRefusesAllFaultsInOneMessage() {
		SaasTenantPo disabled = tenant("disabled", "passed", null);
		SaasTenantPo created = tenant();
		space(created.getId(), PROVIDER, CREATED);
		try {
			saasTenantSchema.saveAndCreate(new SchemaBuilderVo("none", PROVIDER, ""),
					new SchemaBuilderVo(disabled.getId(), PROVIDER, ""), new SchemaBuilderVo(created.getId(), PROVIDER, ""));
			fail();
		} catch (TenantException e) {
			assertTrue(e.getMessage().contains("【none】不存在"));
			assertTrue(e.getMessage().contains("【" + disabled.getName() + "】未审核或未启用"));
			assertTrue(e.getMessage().contains("【" + created.getName() + "】的空间【" + PROVIDER + "】已创建"));
		}
		assertFalse(saasTenantSchemaRepository.has(disabled.getId(), PROVIDER));
	}

	@Test
	public void operatorFailureMarksTheSpaceFailed() throws Exception {
		SaasTenantPo tenant = tenantWithTooLongCode();
		// The operation type is switched for the saveAndCreate call only and cleared right after
		// it, before the background result is awaited.
		System.setProperty("db.tenant.schema.operation.type", "disrupter");
		try {
			saasTenantSchema.saveAndCreate(new SchemaBuilderVo(tenant.getId(), PROVIDER, ""));
		} finally {
			System.clearProperty("db.tenant.schema.operation.type");
		}
		awaitNotice("租户【" + tenant.getName() + "】空间操作【创建】失败");
		SaasTenantSchemaPo space = saasTenantSchemaRepository.getByTenantProviderId(tenant.getId(), PROVIDER);
		// The failure marks the space failed with the exception text as its cause, and no OAUTH
		// space is made.
		assertEquals("failed", space.getSchemaStatus());
		assertTrue(space.getCause().contains("Exception"));
		assertNull(saasTenantSchemaRepository.getByTenantProviderId(tenant.getId(), OAUTH));
	}

	@Test
	public void remoteSpaceGoesAsCommand() {
		SaasTenantPo tenant = tenant();
		// For ibps-business-provider, the request becomes the newest TENANTSCHEMA command in the
		// queue, and its data list holds a SchemaCreateEntity for the tenant. The space stays at
		// wait and no local PROVIDER space is made.
		saasTenantSchema.saveAndCreate(new SchemaBuilderVo(tenant.getId(), "ibps-business-provider", "ds1"));
		List<Map<String, Object>> queue = CommandQueueProductorUtil.getQueue();
		Map<String, Object> command = queue.get(queue.size() - 1);
		assertEquals("TENANTSCHEMA", command.get("type"));
		assertEquals(tenant.getId(), ((SchemaCreateEntity) ((List<?>) command.get("data")).get(0)).getTenantId());
		assertEquals("wait", spaceStatus(tenant.getId(), "ibps-business-provider"));
		assertNull(spaceStatus(tenant.getId(), PROVIDER));
	}

	@Test
	public void dropSchemaDropsTheSpaceAndItsUsers() throws Exception {
		SaasTenantPo tenant = tenant();
		SaasTenantSchemaPo space = space(tenant.getId(), PROVIDER, CREATED);
		SaasTenantSchemaPo remote = space(tenant.getId(), "ibps-business-provider", CREATED);
		SaasTenantSchemaPo oauth = space(tenant.getId(), OAUTH, CREATED);
		// The database is created by hand so that the drop has a real schema to remove.
		new JdbcTemplate(dataSource).execute("CREATE DATABASE " + space.getSchema());
		SaasTenantUserPo user = user(tenant.getId(), "passed");
		SaasTenantPo other = tenant();
		SaasTenantSchemaPo otherSpace = space(other.getId(), PROVIDER, CREATED);
		SaasTenantUserPo otherUser = user(other.getId(), "passed");

		// Ids of a local space, a remote space and another tenant's space go in one call. Users
		// and relations of both tenants are removed at once, the local spaces and the tenant's
		// OAUTH space after the notice, and the remote one goes out as a drop command.
		saasTenantSchema.dropSchema(space.getId(), remote.getId(), otherSpace.getId());
		assertNull(saasTenantUserRepository.get(user.getId()));
		assertNull(saasTenantUserRepository.get(otherUser.getId()));
		assertTrue(saasTenantUserRelRepository.findByAccount(user.getAccount()).isEmpty());
		awaitNotice("租户【" + tenant.getName() + "】空间操作【删除】成功");
		assertNull(saasTenantSchemaRepository.get(space.getId()));
		assertNull(saasTenantSchemaRepository.get(oauth.getId()));
		awaitNotice("租户【" + other.getName() + "】空间操作【删除】成功");
		assertNull(saasTenantSchemaRepository.get(otherSpace.getId()));
		assertFalse(databaseExists(space.getSchema()));
		List<Map<String, Object>> queue = CommandQueueProductorUtil.getQueue();
		assertEquals("drop", ((Map<?, ?>) queue.get(queue.size() - 1).get("vars")).get("action"));
	}

	@Test
	public void removeByIdsRefusesASpaceBeingCreated() {
		SaasTenantPo tenant = tenant();
		SaasTenantSchemaPo waiting = space(tenant.getId(), PROVIDER, WAIT);
		SaasTenantSchemaPo creating = space(tenant.getId(), OAUTH, CREATING);
		// One space still creating is enough to refuse the whole batch, and the waiting space
		// keeps its status.
		try {
			saasTenantSchema.removeByIds(waiting.getId(), creating.getId());
			fail();
		} catch (BaseException e) {
			assertTrue(e.getMessage().contains("创建中,不能删除"));
		}
		assertEquals("wait", spaceStatus(tenant.getId(), PROVIDER));
		// Removing marks the space droped instead of deleting the row, and deleteByTenantId does
		// the same for the tenant's remaining space.
		saasTenantSchema.removeByIds(waiting.getId());
		assertEquals("droped", spaceStatus(tenant.getId(), PROVIDER));
		saasTenantSchema.deleteByTenantId(tenant.getId());
		assertEquals("droped", spaceStatus(tenant.getId(), OAUTH));
	}
}
