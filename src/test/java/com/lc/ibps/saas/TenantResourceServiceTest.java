package com.lc.ibps.saas;

import static com.lc.ibps.base.saas.constants.TenantSchemaStatus.CREATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationParamVo;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationVo;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.service.impl.TenantResourceService;

import java.util.Arrays;
import java.util.Collections;

import javax.annotation.Resource;

import org.junit.Test;

public class TenantResourceServiceTest extends SaasTestSupport {

	@Resource
	private TenantResourceService tenantResourceService;
	@Resource
	private Resources resources;
	@Resource
	private ResourcesRepository resourcesRepository;
	@Resource
	private Appres appres;
	@Resource
	private AppresRepository appresRepository;

	private ResourcesPo resource() {
		ResourcesPo po = new ResourcesPo();
		po.setId(UniqueIdUtil.getId());
		resources.createBatch(Collections.singletonList(po));
		return po;
	}

	private static TenantResourceRelationVo vo(String... targetTenantIds) {
		TenantResourceRelationVo vo = new TenantResourceRelationVo();
		vo.setTargetTenantIds(Arrays.asList(targetTenantIds));
		return vo;
	}

	private void assertRefused(TenantResourceRelationVo vo, String message) {
		try {
			tenantResourceService.validateResourceRelation(vo);
			fail();
		} catch (BaseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void validateNeedsCreatedSpaces() {
		SaasTenantPo ready = tenant();
		// Only the OAUTH space is created, and the test expects validation to pass with it alone.
		space(ready.getId(), OAUTH, CREATED);
		SaasTenantPo first = tenant();
		SaasTenantPo second = tenant();
		tenantResourceService.validateResourceRelation(vo(ready.getId()));
		// Tenants without a created space are expected as names joined by commas, in the order
		// given; the ready tenant is left out.
		assertRefused(vo(ready.getId(), first.getId(), second.getId()),
				"租户【" + first.getName() + "," + second.getName() + "】的空间未生成或已删除！");
		// An id with no tenant row gives a different message from a tenant without a space.
		assertRefused(vo("none"), "未找到对应租户");
	}

	@Test
	public void transfeReadsThePlatformOrTheAdminsTenant() throws Exception {
		ResourcesPo platformResource = resource();
		AppresPo app = new AppresPo();
		app.setId(UniqueIdUtil.getId());
		appres.createBatch(Collections.singletonList(app));
		// "t1" is not a real tenant, yet the test expects no error here.
		TenantResourceRelationVo vo = vo("t1");
		// The test expects the "0" entry to be left out, so only one resource comes back.
		vo.setResourceIds(Arrays.asList("0", platformResource.getId()));
		vo.setAppResourceIds(Collections.singletonList(app.getId()));
		vo.setRemoveResIds(Collections.singletonList("old"));
		TenantResourceRelationParamVo param = tenantResourceService.transfeResourceRelation(vo);
		assertEquals(platformResource.getId(), param.getResources().get(0).getId());
		assertEquals(1, param.getResources().size());
		assertEquals(app.getId(), param.getAppResources().get(0).getId());
		assertEquals(Collections.singletonList("old"), param.getRemoveResources());

		SaasTenantPo admin = tenant();
		space(admin.getId(), PROVIDER, CREATED);
		// The resource exists only in the admin's tenant store. Reading it back shows lookups
		// follow the user tenant set on the next line.
		ResourcesPo own = inTenant(admin, this::resource);
		// The user tenant is given as a map, built by a JSON round trip of the tenant object.
		TenantContext.setUserTenant(JacksonUtil.toMap(JacksonUtil.toJsonString(admin)));
		vo.setResourceIds(Collections.singletonList(own.getId()));
		// A null app resource list is accepted.
		vo.setAppResourceIds(null);
		assertEquals(own.getId(), tenantResourceService.transfeResourceRelation(vo).getResources().get(0).getId());
		try {
			// The logged-in tenant as a target is refused.
			tenantResourceService.transfeResourceRelation(vo(admin.getId()));
			fail();
		} catch (BaseException e) {
			assertEquals("目标租户ID集合中包含当前登录的租户ID,不能给自己分配资源!", e.getMessage());
		}
	}

	@Test
	public void saveAddsAndRemovesInEachTarget() throws Exception {
		SaasTenantPo first = tenant();
		SaasTenantPo second = tenant();
		space(first.getId(), PROVIDER, CREATED);
		space(second.getId(), PROVIDER, CREATED);
		ResourcesPo old = inTenant(first, this::resource);
		ResourcesPo shared = new ResourcesPo();
		shared.setId(UniqueIdUtil.getId());
		AppresPo app = new AppresPo();
		app.setId(UniqueIdUtil.getId());
		TenantResourceRelationParamVo param = new TenantResourceRelationParamVo();
		param.setTargetTenantIds(Arrays.asList(first.getId(), second.getId()));
		param.setResources(Collections.singletonList(shared));
		param.setRemoveResources(Collections.singletonList(old.getId()));
		param.setAppResources(Collections.singletonList(app));
		tenantResourceService.saveResourceRelation(param);
		assertNotNull(inTenant(first, () -> resourcesRepository.get(shared.getId())));
		assertNotNull(inTenant(second, () -> appresRepository.get(app.getId())));
		assertNull(inTenant(first, () -> resourcesRepository.get(old.getId())));
		// The shared resource is written only into the targets, not into the default store.
		assertNull(resourcesRepository.get(shared.getId()));

		// 分库时在后台执行
		ResourcesPo later = new ResourcesPo();
		later.setId(UniqueIdUtil.getId());
		param.setResources(Collections.singletonList(later));
		param.setTargetTenantIds(Collections.singletonList(second.getId()));
		// Cleared in finally so later tests run with the property unset again.
		System.setProperty("db.tenant.datasource.single", "false");
		try {
			tenantResourceService.saveResourceRelation(param);
		} finally {
			System.clearProperty("db.tenant.datasource.single");
		}
		// The tenant is forced inside the supplier on each poll. If the assertion fails, clean()
		// clears it before the next test.
		await(() -> {
			TenantContext.forceTenantObject(second);
			return resourcesRepository.get(later.getId()) != null;
		});
		TenantContext.clearForceTenantObject();
		// Only the second tenant was a target in this round.
		assertNull(inTenant(first, () -> resourcesRepository.get(later.getId())));
	}
}
