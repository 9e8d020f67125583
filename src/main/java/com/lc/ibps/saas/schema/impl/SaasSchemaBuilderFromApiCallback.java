/*
 * Extends the default creation callback so that, once the schema exists, the tenant is marked
 * CREATED and then seeded with an organization and a super-admin employee under a forced tenant
 * context. Both records are built from the tenant code and name. Any failure during that seeding
 * is turned into a FAILED status with its stack trace, and the forced tenant context is cleared
 * whether seeding succeeds or fails.
 */
package com.lc.ibps.saas.schema.impl;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.api.IPartyEmployeeMgrService;
import com.lc.ibps.org.party.domain.PartyOrg;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;

import java.util.UUID;

/**
 * 从API新建租户回调。
 */
public class SaasSchemaBuilderFromApiCallback extends DefaultSaasSchemaBuilderCallback {
	
	@Override
	public void successIntelnal(SaasTenantPo tenantPo) {
		final String id=tenantPo.getId();
		final String schema=tenantPo.getSchema();
		SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);
		tenantPo=saasTenantRepository.get(id);
		tenantPo.setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
		tenantPo.setSchema(schema);
		SaasTenant saasTenant=AppUtil.getBean(SaasTenant.class);
		// The CREATED status is saved before seeding, so a later seeding failure overwrites it
		// with FAILED through errorIntelnal.
		saasTenant.save(tenantPo);
		//新增组织及管理管理员
		try {
			// Sets this tenant as the forced context object for the saves below until the finally
			// block clears it.
			TenantContext.forceTenantObject(tenantPo);
			
			//新建组织
			PartyOrgPo org = new PartyOrgPo();
			org.setAlias(tenantPo.getCode());
			org.setName(tenantPo.getName());
			// The level id comes from the org.level.id property, and the literal default is used
			// when that property is unset.
			org.setLevelID(AppUtil.getProperty("org.level.id", "466946461976756224"));
			
			PartyOrg partyOrg = AppUtil.getBean(PartyOrg.class);
			partyOrg.save(org);
			//创建管理员
			IPartyEmployeeMgrService partyEmployeeMgrService = AppUtil.getBean(IPartyEmployeeMgrService.class);
			
			//用户信息
			PartyEmployeeVo partyEmployeeVo = new PartyEmployeeVo();
			PartyEmployeePo partyEmployeePo = new PartyEmployeePo();
			partyEmployeeVo.setPartyEmployeePo(partyEmployeePo);
			partyEmployeePo.setAccount(tenantPo.getCode() + "Admin");
			partyEmployeePo.setName(tenantPo.getName() + "业务管理员");
			partyEmployeePo.setIsSuper("Y");
			partyEmployeePo.setStatus(UserStatus.ACTIVED.getValue());
			partyEmployeePo.setEmail(tenantPo.getCode() + "@" + tenantPo.getCode() + ".cn");
			partyEmployeePo.setGroupID(org.getId());
			
			//用户账号信息
			PartyUserPo user = new PartyUserPo();
			partyEmployeeVo.setUser(user);
			user.setAccount(tenantPo.getCode() + "Admin");
			// The initial password is a random UUID string.
			user.setPassword(UUID.randomUUID().toString());
			user.setIsSuper("Y".charAt(0));
			
			partyEmployeeMgrService.create(partyEmployeeVo);
		} catch (Exception e) {
			errorIntelnal(tenantPo,e);
		}finally {
			TenantContext.clearForceTenantObject();
		}
	}

	@Override
	public void errorIntelnal(SaasTenantPo tenantPo, Throwable e) {
		SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);
		tenantPo=saasTenantRepository.get(tenantPo.getId());
		tenantPo.setSchemaStatus(TenantSchemaStatus.FAILED.getValue());
		tenantPo.setCause(ExceptionUtil.stacktraceToString(e));
		SaasTenant saasTenant=AppUtil.getBean(SaasTenant.class);
		saasTenant.save(tenantPo);
	}

}
