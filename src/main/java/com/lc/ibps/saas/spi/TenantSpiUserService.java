/*
 * Connects the organisation module's user lookups and updates to SaaS tenant data. Most methods
 * suspend tenant filtering with TenantContext.ignore and switch to the default data source to read
 * platform tables (tenants, tenant users and user-tenant relations). A finally block then restores
 * the current tenant's data source and clears the ignore flag. Methods that change other tenants'
 * party data loop over the account's relations. For each one they force that tenant into the
 * context, switch to its resolved data source and set stop-propagation, and undo all three in
 * finally. getByAccount resolves a login account from a tenant's own user space or from the
 * platform tenant-user table, checking approval and enablement on the way.
 */
package com.lc.ibps.saas.spi;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.exception.TenantSchemaUncrateException;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Holds no fields: every repository and domain bean is fetched from AppUtil on each call, so all
 * per-call state lives in TenantContext and DbContextHolder.
 */
public class TenantSpiUserService implements SpiUserService {

	@Override
	public List<Map> findAllPassed() {
		List<SaasTenantPo> passedList = null;
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);

			String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
			passedList = saasTenantRepository.findAllPassedNew(oauthProviderId);
		}catch (Exception e) {
			throw new TenantException(e);
		} finally {
			// Runs even when the query throws, so the thread does not stay on the default data
			// source with tenant filtering off.
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return JacksonUtil.getDTOList(JacksonUtil.toJsonString(passedList), Map.class);
	}

	@Override
	public boolean isTenantAdmin(String account, OperatorParamter... paramters) {
		try{
			try {
				TenantContext.ignore();
				DbContextHolder.setDefaultDataSource();

				SaasTenantUserRelRepository saasTenantUserRelRepository=AppUtil.getBean(SaasTenantUserRelRepository.class);
				SaasTenantUserRelPo rel =saasTenantUserRelRepository.getMasterByAccount(account);
				if(BeanUtils.isEmpty(rel)){
					return false;
				}
				if(TenantUserType.SUPER_MANAGER.getValue().equals(rel.getType()) || TenantUserType.MANAGER.getValue().equals(rel.getType())){
					return true;
				}else{
					return false;
				}
			}catch (Exception e) {
				throw new BaseException(e);
			}
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}

	}

	@Override
	public boolean isTenantUser(String mobile,OperatorParamter... paramters) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();

			SaasTenantUserRepository saasTenantUserRepository=AppUtil.getBean(SaasTenantUserRepository.class);
			SaasTenantUserPo saasTenantUserPo=saasTenantUserRepository.getByPhone(mobile);

			return BeanUtils.isNotEmpty(saasTenantUserPo);
		}catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	@Override
	public void updateTenantPassword(String mobile,String password, OperatorParamter... paramters) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();

			SaasTenantUserRepository saasTenantUserRepository=AppUtil.getBean(SaasTenantUserRepository.class);
			SaasTenantUserPo saasTenantUserPo=saasTenantUserRepository.getByPhone(mobile);

			saasTenantUserPo.setPassword(EncryptUtil.encryptSha256(password));
			// The check hash covers the plain password concatenated between account and isSuper,
			// e.g. account "a", password "p", isSuper "Y" hashes "apY". A password change
			// therefore also needs this hash recomputed.
			saasTenantUserPo.setDataCheck(EncryptUtil.encryptSha256(saasTenantUserPo.getAccount() + password + saasTenantUserPo.getIsSuper()));

			//更新
			SaasTenantUser saasTenantUser=AppUtil.getBean(SaasTenantUser.class);
			saasTenantUser.save(saasTenantUserPo);
		}catch (Exception e) {
			throw new TenantException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	@Override
	public void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... paramters) {
		List<SaasTenantUserRelPo> rels = null;
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			rels = saasTenantUserRelRepository.findByAccount(account);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}

		if (BeanUtils.isNotEmpty(rels)) {
			PartyUserRepository partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
			PartyUser partyUser = AppUtil.getBean(PartyUser.class);
			for (SaasTenantUserRelPo rel : rels) {
				// The tenant passed in is skipped; only the account's other tenants are updated.
				if (rel.getTenantId().equals(tenantId)) {
					continue;
				}
				try {
					// Forcing the tenant object makes repository calls in this iteration act as
					// that tenant.
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					//切换db
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
					// A blank alias leaves the data source unchanged, so the update runs against
					// whatever source is current.
					if (StringUtil.isNotBlank(dsAlias)) {
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}
					TenantContext.setStopPropagation(true);
					// The for-update flag is cleared right after the read, so it covers this one
					// lookup only.
					partyUserRepository.setForUpdate();
					PartyUserPo po = partyUserRepository.getByAccount(account);
					partyUserRepository.removeForUpdate();
					if (BeanUtils.isNotEmpty(po)) {
						po.setPassword(password);
						partyUser.updatePassword(po);
					}
				}catch (Exception e){
					// A failure in one tenant ends the whole loop; the finally still restores the
					// context for that iteration.
					throw new BaseException(e);
				}finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}
	}

	/**
	 * 同步用户到其他租户
	 *
	 * @param tenantId
	 * @param id
	 * @param paramters
	 */
	@Override
	public void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... paramters) {
		List<SaasTenantUserRelPo> rels = null;
		try {
			// The user is loaded by id before tenant filtering is suspended, so the id is resolved
			// in the caller's current tenant. Only its account is used after that.
			DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
			DefaultPartyUserPo user = defaultPartyUserRepository.get(id);
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			rels = saasTenantUserRelRepository.findByAccount(user.getAccount());
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}

		if (BeanUtils.isNotEmpty(rels)) {
			PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
			PartyUserRepository partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
			PartyEmployee partyEmployee = AppUtil.getBean(PartyEmployee.class);
			for (SaasTenantUserRelPo rel : rels) {
				if (rel.getTenantId().equals(tenantId)) {
					continue;
				}
				try {
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					// 切换租户db
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
					if (StringUtil.isNotBlank(dsAlias)) {
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}
					TenantContext.setStopPropagation(true);
					// Matches by the relation's account; a tenant with no party user for it is
					// skipped, and the finally still runs for that continue.
					PartyUserPo partyUser = partyUserRepository.getByAccount(rel.getAccount());
					if (BeanUtils.isEmpty(partyUser)) {
						continue;
					}

					partyEmployeeRepository.setForUpdate();

					// The employee record shares its id with the party user found above.
					PartyEmployeePo po = partyEmployeeRepository.get(partyUser.getId());

					partyEmployeeRepository.removeForUpdate();

					// All eight fields are copied by key name from the same parameter set into
					// each other tenant's employee record.
					po.setAddress(OperatorParamter.Builder.create().get("address", paramters));
					po.setEmail(OperatorParamter.Builder.create().get("email", paramters));
					po.setMobile(OperatorParamter.Builder.create().get("mobile", paramters));
					po.setName(OperatorParamter.Builder.create().get("name", paramters));
					po.setPhoto(OperatorParamter.Builder.create().get("photo", paramters));
					po.setProfile(OperatorParamter.Builder.create().get("profile", paramters));
					po.setQq(OperatorParamter.Builder.create().get("qq", paramters));
					po.setWcAccount(OperatorParamter.Builder.create().get("wcAccount", paramters));

					// Validation is skipped for this update only because the flag is set just
					// before update.
					partyEmployee.setSkipValidation();
					partyEmployee.update(po);

				} catch (Exception e) {
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}
	}


	/**
	 * 用户获取
	 * param1  admin;获取租户管理员用户,否则获取空间用户
	 */
	public PartyUserPo getByAccount(String account,OperatorParamter... paramters) {
		// Boolean.valueOf is true only for the text "true", ignoring case; null or any other value
		// takes the space-user path.
		boolean admin=Boolean.valueOf(OperatorParamter.Builder.create().get("admin", paramters));

		PartyUserPo user=null;

		// With admin set, only the platform tenant-user table is searched, never a tenant's user
		// space.
		if(admin){
			try{
				TenantContext.ignore();
				DbContextHolder.setDefaultDataSource();
				user=this.getByTenantUser(account);
			}catch (Exception e) {
				throw new BaseException(e);
			} finally {
				DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
				TenantContext.clearIgnore();
			}
		}else{
			SaasTenantUserRelRepository saasTenantUserRelRepository=null;
			SaasTenantUserRelPo rel=null;

			//得到用户主租户关系
			try{
				TenantContext.ignore();
				DbContextHolder.setDefaultDataSource();
				saasTenantUserRelRepository=AppUtil.getBean(SaasTenantUserRelRepository.class);
				rel =saasTenantUserRelRepository.getMasterByAccount(account);
			}catch (Exception e) {
				throw new BaseException(e);
			} finally {
				DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
				TenantContext.clearIgnore();
			}

			// When the account has a master tenant, that tenant must be approved and enabled
			// before its space is searched.
			if(BeanUtils.isNotEmpty(rel)){

				//判断tenantId状态
				try{
					TenantContext.ignore();
					DbContextHolder.setDefaultDataSource();
					SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);
					SaasTenantPo saasTenantPo=saasTenantRepository.getById(rel.getTenantId());

					//判断租户状态
					if(!TenantApproveStatus.PASSED.getValue().equals(saasTenantPo.getApproveStatus())){
						// These exceptions are caught by the catch below and wrapped again in
						// BaseException.
						throw new BaseException(I18nUtil.getMessage("com.lc.ibps.saas.spi.TenantSpiUserService.getByTenantUser.ex.tenantNotApproved"));
					}
					if(!TenantStatus.ENABLED.getValue().equals(saasTenantPo.getStatus())){
						throw new BaseException(I18nUtil.getMessage("com.lc.ibps.saas.spi.TenantSpiUserService.getByTenantUser.ex.tenantIsDisable"));
					}
				}catch (Exception e) {
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearIgnore();
				}


				//获取用户
				try{
					// Switches to the master tenant's own data source, so getUser reads that
					// tenant's party users.
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					//切换db
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
					if(StringUtil.isNotBlank(dsAlias)){
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}

					//获取个人空间用户
					user=this.getUser(account);
					if(BeanUtils.isNotEmpty(user)){
						// The tenant id comes from the relation, so the returned user always
						// carries its master tenant.
						user.setTenantId(rel.getTenantId());
					}
				}catch (TenantSchemaUncrateException e){
					throw e;
				}catch (Exception e) {
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearForceTenantObject();
				}

				//租户管理员
				if(BeanUtils.isEmpty(user)){
					try{
						TenantContext.ignore();
						DbContextHolder.setDefaultDataSource();
						user=this.getByTenantUser(account);
					}catch (Exception e) {
						throw new BaseException(e);
					} finally {
						DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
						TenantContext.clearIgnore();
					}
				}
			}else{

				// Without a master relation, the platform tenant-user table is the only source.
				try{
					TenantContext.ignore();
					DbContextHolder.setDefaultDataSource();
					user=this.getByTenantUser(account);
				}catch (Exception e) {
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearIgnore();
				}
			}
		}

		return user;
	}

	@Override
	public Map<String, Object> getMainTenantByAccount(String account) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);

			SaasTenantUserRelRepository saasTenantUserRelRepository=AppUtil.getBean(SaasTenantUserRelRepository.class);
			SaasTenantUserRelPo rel =saasTenantUserRelRepository.getMasterByAccount(account);
			if (BeanUtils.isNotEmpty(rel)) {
				SaasTenantPo saasTenantPo = saasTenantRepository.get(rel.getTenantId());
				return BeanUtils.isEmpty(saasTenantPo) ? Maps.newHashMap() : JacksonUtil.toMap(JacksonUtil.toJsonString(saasTenantPo));
			}
		}catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Maps.newHashMap();
	}

	@Override
	public List<Map> findTenantByAccount(String account) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);

			SaasTenantUserRelRepository saasTenantUserRelRepository=AppUtil.getBean(SaasTenantUserRelRepository.class);
			List<SaasTenantUserRelPo> rels=saasTenantUserRelRepository.findByAccount(account);
			if (BeanUtils.isNotEmpty(rels)) {
				List<String> ids = new ArrayList<>();
				for (SaasTenantUserRelPo rel :rels){
					ids.add(rel.getTenantId());
				}

				List<SaasTenantPo> saasTenantPoList = saasTenantRepository.findByIds(ids);

				return BeanUtils.isEmpty(saasTenantPoList) ? Lists.newArrayList() : JacksonUtil.getDTOList(JacksonUtil.toJsonString(saasTenantPoList), Map.class);
			}
		}catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Lists.newArrayList();
	}


	/**
	 * 用户获取
	 */
	private PartyUserPo getUser(String account){
		DefaultPartyUserPo po=null;

		DefaultPartyUserRepository defaultPartyUserRepository=AppUtil.getBean(DefaultPartyUserRepository.class);
		// For-update and skip-cache flags apply to the single lookup below and are removed in
		// reverse order after it.
		defaultPartyUserRepository.setForUpdate();
		defaultPartyUserRepository.setSkipCache();

		if(StringValidator.isMobile(account)){
			po=defaultPartyUserRepository.getByMobile(account);
		}else if (StringValidator.isEmail(account)){
			po=defaultPartyUserRepository.getByEmail(account);
		}else{
			po=defaultPartyUserRepository.getByAccount(account);
		}

		defaultPartyUserRepository.removeSkipCache();
		defaultPartyUserRepository.removeForUpdate();
		return po;
	}

	/**
	 * Searches the platform tenant-user table, so callers must first set the ignore flag and the
	 * default data source, as all callers here do. A mobile or email lookup that finds nothing
	 * falls back to the account name. A matched user must be approved; the tenant must be approved
	 * and enabled with a created schema for the provider. Any failed check throws, so a user is
	 * returned only when all checks pass.
	 */
	private PartyUserPo getByTenantUser(String account){
		PartyUserPo user=null;

		SaasTenantUserRepository saasTenantUserRepository=AppUtil.getBean(SaasTenantUserRepository.class);
		SaasTenantUserPo tenantUser=null;

		saasTenantUserRepository.setForUpdate();

		try {
			if(StringValidator.isMobile(account)){
				tenantUser=saasTenantUserRepository.getByPhone(account);
			}else if (StringValidator.isEmail(account)){
				tenantUser=saasTenantUserRepository.getByEmail(account);
			}
			if(BeanUtils.isEmpty(tenantUser)){
				// Also runs when the account is neither a mobile nor an email, since tenantUser is
				// still null then.
				tenantUser=saasTenantUserRepository.getByAccount(account);
			}

			if(BeanUtils.isNotEmpty(tenantUser)){

				//判断状态
				String status=tenantUser.getStatus();
				if(!TenantApproveStatus.PASSED.getValue().equals(status)){
					throw new BaseException(I18nUtil.getMessage("com.lc.ibps.saas.spi.TenantSpiUserService.getByTenantUser.ex.userNotApproved"));
				}
				// Converted before the tenant checks; a later throw discards it, so no
				// half-checked user escapes.
				user=saasTenantUserRepository.toPartyUserPo(tenantUser);

				SaasTenantRepository saasTenantRepository=AppUtil.getBean(SaasTenantRepository.class);

				// Tenant checks run only for tenant ids other than this literal; for it the
				// converted user is returned after the status check alone.
				if (!"-999".equals(tenantUser.getTenantId())) {
					SaasTenantPo saasTenantPo = saasTenantRepository.get(tenantUser.getTenantId());

					//判断租户状态
					if(!TenantApproveStatus.PASSED.getValue().equals(saasTenantPo.getApproveStatus())){
						throw new BaseException(I18nUtil.getMessage("com.lc.ibps.saas.spi.TenantSpiUserService.getByTenantUser.ex.tenantNotApproved"));
					}
					if(!TenantStatus.ENABLED.getValue().equals(saasTenantPo.getStatus())){
						throw new BaseException(I18nUtil.getMessage("com.lc.ibps.saas.spi.TenantSpiUserService.getByTenantUser.ex.tenantIsDisable"));
					}

					String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
					// The schema looked up is the one for the configured OAuth provider id, read
					// the same way as in findAllPassed.
					SaasTenantSchemaPo schemaPo = saasTenantPo.getNewSchemaByProviderId(oauthProviderId);
					//判断schema状态
					if (BeanUtils.isEmpty(schemaPo)
							|| !TenantSchemaStatus.CREATED.getValue().equals(schemaPo.getSchemaStatus())) {
						throw new BaseException(I18nUtil.getMessage("com.lc.ibps.saas.spi.TenantSpiUserService.getByTenantUser.ex.spaceNotCreate"));
					}
				}
			}
		} finally {
			// Clears the for-update flag even when a check throws.
			saasTenantUserRepository.removeForUpdate();
		}

		return user;

	}


	@Override
	public void saveTenantUserRelation(String tenantId, String account, OperatorParamter... paramters) {
		try{
			SaasTenantUserRelPo po=new SaasTenantUserRelPo(tenantId, account);

			String relType=OperatorParamter.Builder.create().get("relType", paramters);
			po.setRelType(Optional.ofNullable(relType).orElse(TenantUserRel.MASTER.getValue()));
			String type=OperatorParamter.Builder.create().get("type", paramters);
			po.setType(Optional.ofNullable(type).orElse(TenantUserType.USER.getValue()));

			SaasTenantUserRel saasTenantUserRel=AppUtil.getBean(SaasTenantUserRel.class);
			saasTenantUserRel.save(po);
		}catch (Exception e) {
			throw new BaseException(e);
		}
	}


	@Override
	public void removeTenantUserRelation(String tenantId, String id, OperatorParamter... paramters) {
		List<SaasTenantUserRelPo> rels = null;
		String account = null;
		SaasTenantUserRelPo masterSaasTenantUserRelPo = null;
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		List<String> relIds = new ArrayList<>();
		try {

			// Resolved in the caller's current tenant before filtering is suspended, as in
			// updateEmployeeForTenant.
			DefaultPartyUserPo user = defaultPartyUserRepository.get(id);
			account = user.getAccount();

			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);


			rels = saasTenantUserRelRepository.findByAccount(account);
			masterSaasTenantUserRelPo = saasTenantUserRelRepository.getMasterByAccount(account);

		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		if (BeanUtils.isNotEmpty(rels)) {
			PartyEmployee partyEmployee = AppUtil.getBean(PartyEmployee.class);
			//只能在主租户中删除用户及其关联关系


			if (BeanUtils.isNotEmpty(masterSaasTenantUserRelPo) && masterSaasTenantUserRelPo.getTenantId().equals(tenantId)) {
				try {
					TenantContext.ignore();
					DbContextHolder.setDefaultDataSource();
					//删除PartyUnique信息
					PartyUnique partyUnique = AppUtil.getBean(PartyUnique.class);
					partyUnique.delete(id);
				} catch (Exception e) {
					throw new BaseException(e);
				} finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
					TenantContext.clearIgnore();
				}
				//删除其他租户中的用户信息
				for (SaasTenantUserRelPo rel : rels) {
					//跳过当前租户
					if (rel.getTenantId().equals(tenantId)) {
						continue;
					}
					try {
						TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
						//切换db
						String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(), TenantUtil.getProviderId());
						if (StringUtil.isNotBlank(dsAlias)) {
							DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
						}
						TenantContext.setStopPropagation(true);
						// Looks up by account in each tenant, because the user's id can differ
						// between tenants.
						DefaultPartyUserPo user = defaultPartyUserRepository.getByAccount(rel.getAccount());
						if (BeanUtils.isNotEmpty(user)) {
							partyEmployee.removeByIds(new String[]{user.getId()});
						}
					} catch (Exception e) {
						throw new BaseException(e);
					} finally {
						DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
						TenantContext.clearForceTenantObject();
						TenantContext.clearStopPropagation();
						// Added in finally, so a tenant where the account has no user still has
						// its relation deleted. On failure the exception leaves the method before
						// any relation is deleted.
						relIds.add(rel.getId());
					}
				}
			}
		}
		//用户关联关系信息
		try {
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRel saasTenantUserRel = AppUtil.getBean(SaasTenantUserRel.class);
			// Deletes the current tenant's relation first, then the relations collected from the
			// other tenants; relIds is empty unless the master cleanup ran.
			saasTenantUserRel.deleteByTenantIdAccout(tenantId, account);
			for (String relId : relIds) {
				saasTenantUserRel.delete(relId);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(), DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}
}
