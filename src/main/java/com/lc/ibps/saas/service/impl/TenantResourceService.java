/*
 * Copies chosen resource and app-resource records into target tenants and removes given ids from
 * them. `validateResourceRelation` checks that every target tenant exists and has a created schema
 * for the OAuth provider. `transfeResourceRelation` loads the selected records and packs them,
 * with the removal ids and targets, into a parameter object. Portal users load from their own
 * context; tenant admins load from their own tenant's data source. `saveResourceRelation` then
 * writes into each target tenant: directly when tenants share one data source, otherwise through a
 * disruptor event. Each per-tenant write forces the tenant context and data source and clears both
 * in `finally`.
 */
package com.lc.ibps.saas.service.impl;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.app.domain.Appres;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.app.repository.AppresRepository;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationParamVo;
import com.lc.ibps.org.party.persistence.vo.TenantResourceRelationVo;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class TenantResourceService {
    @Resource
    private ResourcesRepository resourcesRepository;
    @Resource
    private AppresRepository appresRepository;
    @Resource
    private DisruptorEngine disruptorEngine;

	/**
	 * Injected lazily, so the bean is resolved when `handleAppres` first uses it.
	 */
	@Resource
	@Lazy
	private Appres appres;
	/**
	 * Injected lazily, like `appres`; used by `handleRes` to create and remove records.
	 */
	@Resource
	@Lazy
	private Resources resources;

    /**
     * A target id with no tenant record throws at once. Tenants without a ready schema are
     * collected instead, and one exception names them all. For example, targets A (created), B and
     * C (no schema) give a message listing "B,C".
     */
    public void validateResourceRelation(TenantResourceRelationVo tenantResourceRelationVo){
        StringBuilder error = new StringBuilder();
        for (String tenantId : tenantResourceRelationVo.getTargetTenantIds()) {
            SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
            SaasTenantPo tenantPo = saasTenantRepository.get(tenantId);
            if(BeanUtils.isEmpty(tenantPo)){
                throw new BaseException("未找到对应租户");
            }
            // Reads the provider id, or the default when the property is unset, and checks the
            // schema against it.
            String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
            SaasTenantSchemaPo schemaPo = tenantPo.getNewSchemaByProviderId(oauthProviderId);
            // A tenant passes only if a schema exists and its status equals `CREATED`; any other
            // status adds the tenant's name.
            if(!BeanUtils.isEmpty(schemaPo) && TenantSchemaStatus.CREATED.getValue().equals(schemaPo.getSchemaStatus()) ){
                continue;
            }
            error.append(tenantPo.getName()+",");
        }
        if (BeanUtils.isNotEmpty(error.toString())){
            // Removes the trailing comma left by the loop.
            throw new BaseException(String.format("租户【%s】的空间未生成或已删除！", error.deleteCharAt(error.length() - 1).toString()));
        }
    }

    /**
     * If the caller is neither a portal user nor a tenant admin, the resource lists stay empty,
     * but the removal ids and targets are still passed on.
     */
    public TenantResourceRelationParamVo transfeResourceRelation(TenantResourceRelationVo tenantResourceRelationVo) {
        TenantResourceRelationParamVo tenantResourceRelationParamVo = new TenantResourceRelationParamVo();

        List<String> resourceIds = tenantResourceRelationVo.getResourceIds();
        List<String> removeResIds = tenantResourceRelationVo.getRemoveResIds();

        List<String> appResourceIds = tenantResourceRelationVo.getAppResourceIds();
        List<String> removeAppResIds = tenantResourceRelationVo.getRemoveAppResIds();

        List<String> targetTenantIds = tenantResourceRelationVo.getTargetTenantIds();

        //资源集合
        List<ResourcesPo> resourcesPos = new ArrayList<ResourcesPo>();
        //应用权限集合
        List<AppresPo> appresPos = new ArrayList<AppresPo>();

        //已选资源 转化成权限
        if (TenantContext.isPortalUser()) {
            // Portal users read the selected records with whatever data source is currently
            // active.
            transRes(resourceIds, appResourceIds, resourcesPos, appresPos);
        } else if (TenantContext.isTenantAdmin()){
            Object tenants = TenantContext.getTenants();
            List<Map> pos = JacksonUtil.getDTOList(JacksonUtil.toJsonString(tenants), Map.class);
            // Takes the entry at index 1 of the caller's tenant list as the current tenant; a list
            // with fewer than two entries makes `get(1)` throw.
            Map tenant = pos.get(1);
            String tenantId = tenant.get("id").toString();
            // Rejects the request if the caller's own tenant appears among the targets.
            for (String id : targetTenantIds) {
                if (tenantId.equals(id)){
                    throw new BaseException("目标租户ID集合中包含当前登录的租户ID,不能给自己分配资源!");
                }
            }
			try{
				// Forces the caller's tenant into the context so `transRes` reads that tenant's
				// records.
				TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));
				String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, TenantUtil.getProviderId());
				// A blank alias leaves the current data source in place.
				if (StringUtil.isNotBlank(dsAlias)) {
					DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
				}

				transRes(resourceIds, appResourceIds, resourcesPos, appresPos);

			} catch (Exception e) {
				throw new BaseException(e);
			} finally {
				// Clears the data source instead of restoring the previous one.
				DbContextHolder.clearDataSource();
				TenantContext.clearForceTenantObject();// 清除当前用户为指定的租户级用户
			}
        }

        // The removal id lists are passed through without being checked or loaded.
        tenantResourceRelationParamVo.setResources(resourcesPos);
        tenantResourceRelationParamVo.setRemoveResources(removeResIds);
        tenantResourceRelationParamVo.setAppResources(appresPos);
        tenantResourceRelationParamVo.setRemoveAppResources(removeAppResIds);
        tenantResourceRelationParamVo.setTargetTenantIds(tenantResourceRelationVo.getTargetTenantIds());
        return tenantResourceRelationParamVo;
    }

    /**
     * Appends one record per id, in input order, skipping ids equal to "0"; a null id list adds
     * nothing, and a repeated id adds the record twice.
     */
    private void transRes(List<String> resourceIds, List<String> appResourceIds, List<ResourcesPo> resourcesPos, List<AppresPo> appresPos) {
        if (resourceIds != null){
            resourceIds.forEach(resourceId -> {
                if (!"0".equals(resourceId)){
                    resourcesPos.add(resourcesRepository.get(resourceId));
                }
            });
        }

        if (appResourceIds != null){
            appResourceIds.forEach(appResourceId -> {
                if (!"0".equals(appResourceId)){
                    appresPos.add(appresRepository.get(appResourceId));
                }
            });
        }
    }

    public void saveResourceRelation(TenantResourceRelationParamVo vo){
        List<ResourcesPo> resourcesPos = vo.getResources();
        List<String> removeResPos = vo.getRemoveResources();
        List<AppresPo> appresPos = vo.getAppResources();
        List<String> removeAppresPos = vo.getRemoveAppResources();
        List<String> targetTenantIds = vo.getTargetTenantIds();
        //共享库
        if(TenantUtil.isTenantDatasourceSingle()){
            // With one shared data source, the write runs in the calling thread.
            saveTenantResource(targetTenantIds, resourcesPos, removeResPos, appresPos, removeAppresPos);
        }else {
            //分库
            saveTenantResourceFunction(resourcesPos, removeResPos, appresPos, removeAppresPos, targetTenantIds);
        }
    }

    /**
     * Publishes the save as an event on the disruptor engine instead of running it in this call.
     */
    private void saveTenantResourceFunction(List<ResourcesPo> resourcesPos, List<String> removeResPos, List<AppresPo> appresPos, List<String> removeAppresPos,List<String> targetTenantIds) {
        DisruptorModel<ResourceRelationVo> model = new DisruptorModel<>();
        Function<ResourceRelationVo, Void> execution = createFunction();
        // Carries the logging MDC with the event so the handler's log lines keep the caller's
        // context.
        model.setContext(LogUtil.getMDC());
        model.setExecution(execution);
        // The caller's access token is captured now, because the execution function sets it again
        // before saving.
        model.setExecutionInput(new ResourceRelationVo(ContextUtil.getCurrentAccessToken(), targetTenantIds, resourcesPos, removeResPos, appresPos, removeAppresPos));
        disruptorEngine.publishEvent(model);
    }

    /**
     * Event payload for the disruptor: the access token plus the same lists that
     * `saveTenantResource` takes.
     */
    public static class ResourceRelationVo{
        String token;
        List<String> targetTenantIds;
        List<ResourcesPo> resourcesPos;
        List<String> removeResPos;
        List<AppresPo> appresPos;
        List<String> removeAppResPos;

        public ResourceRelationVo(){

        }
        public ResourceRelationVo(String token, List<String> targetTenantIds, List<ResourcesPo> resourcesPos, List<String> removeResPos, List<AppresPo> appresPos, List<String> removeAppResPos) {
            this.token = token;
            this.targetTenantIds = targetTenantIds;
            this.resourcesPos = resourcesPos;
            this.removeResPos = removeResPos;
            this.appresPos = appresPos;
            this.removeAppResPos = removeAppResPos;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<String> getTargetTenantIds() {
            return targetTenantIds;
        }

        public void setTargetTenantIds(List<String> targetTenantIds) {
            this.targetTenantIds = targetTenantIds;
        }

        public List<ResourcesPo> getResourcesPos() {
            return resourcesPos;
        }

        public void setResourcesPos(List<ResourcesPo> resourcesPos) {
            this.resourcesPos = resourcesPos;
        }

        public List<AppresPo> getAppresPos() {
            return appresPos;
        }

        public void setAppresPos(List<AppresPo> appresPos) {
            this.appresPos = appresPos;
        }

        public List<String> getRemoveResPos() {
            return removeResPos;
        }

        public void setRemoveResPos(List<String> removeResPos) {
            this.removeResPos = removeResPos;
        }

        public List<String> getRemoveAppResPos() {
            return removeAppResPos;
        }

        public void setRemoveAppResPos(List<String> removeAppResPos) {
            this.removeAppResPos = removeAppResPos;
        }
    }


    /**
     * The function sets the captured token as the current access token, runs `saveTenantResource`
     * with the payload's lists, and returns null to satisfy `Void`.
     */
    private Function<ResourceRelationVo, Void> createFunction() {
        //执行业务逻辑
        Function<ResourceRelationVo, Void> func = (resourceRelationVo) -> {
            ContextUtil.setCurrentAccessToken(resourceRelationVo.getToken());

            saveTenantResource(resourceRelationVo.getTargetTenantIds(),
                    resourceRelationVo.getResourcesPos(),
                    resourceRelationVo.getRemoveResPos(),
                    resourceRelationVo.getAppresPos(),
                    resourceRelationVo.getRemoveAppResPos());
            return null;
        };
        return func;

    }
    /**
     * The loop stops at the first tenant that fails, wrapping the error in a `BaseException`;
     * later targets are not processed. Each tenant's context is forced so the domain services
     * write into that tenant.
     */
    private String saveTenantResource(List<String> targetTenantIds, List<ResourcesPo> resourcesPos, List<String> removeResPos, List<AppresPo> appresPos, List<String> removeAppresPos) {
        StringBuilder errorMessage = new StringBuilder();
        for (String targetTenantId : targetTenantIds) {
            try {
                TenantContext.forceTenantObject(TenantQueryUtil.get(targetTenantId));
                String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(targetTenantId, TenantUtil.getProviderId());
                if (StringUtil.isNotBlank(dsAlias)) {
                    DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
                }
                handleRes(resourcesPos, removeResPos);
                handleAppres(appresPos, removeAppresPos);
            } catch (Exception e) {
                throw new BaseException(e);
            } finally {
                // Clearing both values each iteration means the next tenant starts without the
                // previous tenant's alias or forced context.
                DbContextHolder.clearDataSource();
                TenantContext.clearForceTenantObject();// 清除当前用户为指定的租户级用户
            }
        }
        return errorMessage.toString();
    }

    /**
     * Adds only records whose id is not already in the tenant's table, compared against `findAll`.
     * For example, if the tenant holds ids 1 and 2 and the list has 2 and 3, only 3 is created.
     * Removal runs after the additions.
     */
    private void handleRes(List<ResourcesPo> resourcesPos, List<String> removeResPos) {
        List<ResourcesPo> addList = new ArrayList<>();
        List<ResourcesPo> list = resourcesRepository.findAll();
        Boolean exists = false;
        for (ResourcesPo resourcesPo : resourcesPos) {
            exists = false;
            for (ResourcesPo po : list) {
                if (po.getId().equals(resourcesPo.getId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                addList.add(resourcesPo);
            }
        }
        // Called even when `addList` is empty.
        resources.createBatch(addList);
        // Removal is skipped when the id list is null or empty.
        if (BeanUtils.isNotEmpty(removeResPos)) {
            resources.removeByIds(removeResPos);
        }
    }

    /**
     * Same as `handleRes`, for app-resource records: ids already present in the tenant are
     * skipped, the rest are created, and the removal ids are deleted afterwards.
     */
    private void handleAppres(List<AppresPo> appresPos, List<String> removeAppResPos) {
        Boolean exists = false;
        List<AppresPo> addAppList = new ArrayList<>();
        List<AppresPo> applist = appresRepository.findAll();
        for (AppresPo po : appresPos) {
            exists = false;
            for (AppresPo appresPo : applist) {
                if (po.getId().equals(appresPo.getId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                addAppList.add(po);
            }
        }
        // Called even when nothing new was found.
        appres.createBatch(addAppList);
        if (BeanUtils.isNotEmpty(removeAppResPos)) {
            appres.removeByIds(removeAppResPos);
        }
    }
}
