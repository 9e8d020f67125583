/*
 * Starts creation or removal of a tenant's database schema from a SchemaThreadVo. It checks the
 * tenant, claims a per-tenant task key through the unique validator, then runs the tenant operator
 * between the callback's run hook and its success or error hook. Creation needs an existing,
 * enabled tenant in WAIT or FAILED schema status with no schema yet, while removal needs a tenant
 * object that carries a schema name. The validator is released in a finally block on both paths,
 * and any exception reaching start's catch is wrapped in a TenantException.
 */
package com.lc.ibps.saas.schema.impl;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.validation.handler.HandlerValidationErrors;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidation;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidator;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.saas.base.db.tenant.ITenantOperator;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.vo.SchemaThreadVo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.schema.SaasSchemaBuilder;
import com.lc.ibps.saas.schema.SaasSchemaBuilderCallback;

import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 租户空间创建或移除接口实例。
 */
@Service
public class SaasSchemaBuilderImpl implements SaasSchemaBuilder {

	// 字段名即注入的bean名称
	@Resource
	private ITenantOperator tenantOperator0;
	
	@Resource
	private SaasTenantRepository saasTenantRepository;
	
	@Resource
	protected UniqueHandlerValidator uniqueHandlerValidator;

	@Override
	public void start(SchemaThreadVo param) {
		// A null callback makes the chosen path fall back to its default callback.
		this.start(param, null);
	}
	
	@Override
	public void start(SchemaThreadVo param, SaasSchemaBuilderCallback callback) {
		if (param.isCreate()) {
			String tenantId=param.getTenantId();
			SaasTenantPo tenantPo=saasTenantRepository.get(tenantId);
			if(BeanUtils.isEmpty(tenantPo)){
				throw new TenantException(String.format("租户【%s】不存在", tenantId));
			}
			if (!TenantSchemaStatus.WAIT.getValue().equals(tenantPo.getSchemaStatus()) && !TenantSchemaStatus.FAILED.getValue().equals(tenantPo.getSchemaStatus())) {
				throw new TenantException("该租户已初始化，不能重复执行");
			}
			if (!TenantStatus.ENABLED.getValue().equals(tenantPo.getStatus())) {
				throw new TenantException("该租户未启用，不能执行初始化");
			}
			try {
				// A tenant that already has a schema name passes the checks above but is left
				// untouched, without any error.
				if (StringUtil.isBlank(tenantPo.getSchema())) {
					// For example, tenant id 42 gives the task key build_tenant_schema_42.
					String taskId = String.format("build_tenant_schema_%s", tenantId);
					this.validation(taskId, "创建");
					callback = Optional.ofNullable(callback).orElse(new DefaultSaasSchemaBuilderCallback());
					String parentId=param.getTenantParentId();
					// The request's parent id takes precedence; only a null value falls back to
					// the tenant's own parent id, and an empty string is kept as is.
					parentId=Optional.ofNullable(parentId).orElse(tenantPo.getParentId());
					this.create(parentId, tenantPo, callback);
				}
			} catch (Exception e) {
				// This also wraps the TenantException thrown by validation, so every exception
				// leaving this block surfaces as a TenantException.
				throw new TenantException(e);
			} finally {
				this.uniqueHandlerValidator.processAfterInvoke();
			}
		} else {
			try {
				SaasTenantPo tenantPo= param.getSaasTenantPo();
				if(BeanUtils.isEmpty(tenantPo)){
					throw new TenantException("租户不存在");
				}
				if (StringUtil.isNotBlank(tenantPo.getSchema())) {
					// The drop key adds the schema name; for example, tenant 42 with schema s_42
					// gives build_tenant_schema_42_s_42.
					String taskId = String.format("build_tenant_schema_%s_%s", tenantPo.getId(), tenantPo.getSchema());
					this.validation(taskId, "删除");
					callback = Optional.ofNullable(callback).orElse(new DefaultSaasSchemaDropCallback());
					this.drop(tenantPo, callback);
				}
			} catch (Exception e) {
				throw new TenantException(e);
			} finally {
				this.uniqueHandlerValidator.processAfterInvoke();
			}
		}

	}

	/**
	 * 创建数据库schema。
	 * 
	 * @param tenantParentId
	 * @param tenantPo
	 * @param callback
	 */
	private void create(String tenantParentId,SaasTenantPo tenantPo, SaasSchemaBuilderCallback callback) {
		try {
			callback.run(tenantPo);
			// The operator returns the created schema name, which is set on tenantPo so the
			// success hook can store it.
			String result = tenantOperator0.createTenant(tenantPo.getCode(),OperatorParamter.Builder.create().add("tenantId", tenantPo.getId()).add("tenantParentId", tenantParentId).build());
			tenantPo.setSchema(result);
			callback.success(tenantPo);
		} catch (Exception e) {
			// Failures of run, the operator or success go to the error hook and are not rethrown,
			// so start sees them only if the error hook itself throws.
			callback.error(tenantPo, e);
		}
	}

	/**
	 * 删除无效的schema。
	 * 
	 * @param tenantPo
	 * @param callback
	 */
	private void drop(SaasTenantPo tenantPo, SaasSchemaBuilderCallback callback) {
		try {
			callback.run(tenantPo);
			tenantOperator0.dropTenant(tenantPo.getSchema(),OperatorParamter.Builder.create().add("tenantId", tenantPo.getId()).build());
			callback.success(tenantPo);
		} catch (Exception e) {
			callback.error(tenantPo, e);
		}
	}
	
	/**
	 * 操作状态校验。
	 * 
	 * @param taskId
	 * @param action
	 */
	private void validation(String taskId, String action) {
		// The validator holds state: its validation is set here and released by processAfterInvoke
		// in start's finally block.
		this.uniqueHandlerValidator.setValidation(UniqueHandlerValidation.createUniqueHandlerValidation("租户空间", action));
		HandlerValidationErrors errors = this.uniqueHandlerValidator.validate(new String[]{taskId});
		// A null result counts as no error.
		if (null != errors && errors.hasError()) {
			throw new TenantException(errors.toString());
		}
	}

}
