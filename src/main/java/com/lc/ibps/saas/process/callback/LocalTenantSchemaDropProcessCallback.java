/*
 * Keeps tenant schema rows in step with a schema drop job, and each hook runs the parent hook
 * first. run marks the requested row, and the OAuth server's row if there is one, as dropping.
 * success deletes the row of each dropped tenant and provider and notifies administrators. error
 * marks both rows ERROR with the stack trace and sends it.
 */
package com.lc.ibps.saas.process.callback;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.message.BaseCallback;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;

/**
 * 空间删除处理回调
 *
 */
public class LocalTenantSchemaDropProcessCallback extends BaseTenantSchemaDropProcessCallback {

	private static final long serialVersionUID = 1L;

	/**
	 * Each callback instance builds its own notifier, which has no state.
	 */
	private BaseCallback baseCallback = new BaseCallback();

	/**
	 * 发送执行结果通知
	 * @param tenantName
	 * @param content
	 * @param msg
	 */
	protected void send(String tenantName, String content, String msg) {
		String subject = "租户【%s】空间操作【%s】%s";
		// Fills the same subject pattern as the creation callback: tenant name, getType(), then
		// "成功" or "失败".
		subject = String.format(subject, tenantName, getType(), msg);
		baseCallback.send(content, subject);
	}

	@Override
	public void run(final SchemaDropEntity param) {
		// 先执行父类逻辑
		super.run(param);
		// end

		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		// The row to mark comes from the schemaId operator parameter.
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		// 修改租户状态
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
		// 异常信息
		tenantSchemaPo.setCause("");

		SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
		saasTenantSchema.update(tenantSchemaPo);

		// 修改认证的空间信息
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		// Unlike the creation callback, no OAuth row is created here; the OAuth row is only
		// updated when it already exists.
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		//如果认证的空间存在，那么也把其状态更改为删除中
		if(BeanUtils.isNotEmpty(saasTenantSchemaPo)){
			// 修改租户状态
			saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
			// 异常信息
			saasTenantSchemaPo.setCause("");

			saasTenantSchema.update(saasTenantSchemaPo);
		}
	}

	@Override
	public void success(final SchemaDropEntity param,final List<SchemaResultEntity> result) {
		// 先执行父类逻辑
		super.success(param, result);
		// end

		for (final SchemaResultEntity entity : result) {
			SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
			// Rows are matched by each result's tenant id and provider id and then deleted by
			// their id.
			SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(entity.getTenantId(), entity.getProviderId());
			SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
			// 通知成功后删除空间数据
			saasTenantSchema.delete(tenantSchemaPo.getId());
		}

		// The tenant name comes from the first result, so result must hold at least one entry; an
		// empty list makes get(0) throw.
		String tenantName = OperatorParamter.Builder.create().get("tenantName", result.get(0).getOperatorParamters());
		this.send(tenantName, "", "成功");
	}

	@Override
	public void error(Throwable e, final SchemaDropEntity param) {
		// 先执行父类逻辑
		super.error(e, param);
		// end

		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		// A failed drop marks the row ERROR, where a failed creation uses FAILED, and stores the
		// stack trace as its cause.
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		// 修改租户状态
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
		// 异常信息
		tenantSchemaPo.setCause(ExceptionUtil.stacktraceToString(e));

		SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
		saasTenantSchema.update(tenantSchemaPo);

		// 修改认证的空间信息
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		// The OAuth server's row is kept and given the same ERROR state and cause, where a failed
		// creation deletes it instead.
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		//如果认证的空间存在，那么也把其状态更改为异常
		if(BeanUtils.isNotEmpty(saasTenantSchemaPo)){
			// 修改租户状态
			saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
			// 异常信息
			saasTenantSchemaPo.setCause(ExceptionUtil.stacktraceToString(e));

			saasTenantSchema.update(saasTenantSchemaPo);
		}

		String tenantName = OperatorParamter.Builder.create().get("tenantName", param.getOperatorParamters());
		StringBuilder content = new StringBuilder();
		// The notice body is the 异常信息： prefix followed by the same stack trace stored in the rows.
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		this.send(tenantName, content.toString(), "失败");
	}

}
