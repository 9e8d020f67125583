/*
 * Keeps tenant schema rows in step with a schema creation job, and each hook runs the parent hook
 * first. run marks the requested row and the OAuth server's matching row as creating. success
 * marks each created row with its data source alias and schema, seeds "init" resources into the
 * current provider's new schema, builds the enabled Elasticsearch indexes and notifies
 * administrators. error marks the row failed, deletes the OAuth server's row and sends the stack
 * trace. Rows are found either by the schemaId operator parameter or by tenant id plus provider
 * id.
 */
package com.lc.ibps.saas.process.callback;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.repository.AuthApiInvokeRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.common.log.persistence.entity.DataLogPo;
import com.lc.ibps.common.log.persistence.entity.LogPo;
import com.lc.ibps.common.log.repository.DataLogRepository;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lc.ibps.elasticsearch.utils.ElasticsearchUtil;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;
import com.lc.ibps.org.auth.repository.ResourcesRepository;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.domain.SaasTenantSchema;
import com.lc.ibps.saas.message.BaseCallback;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 空间创建处理回调
 *
 */
public class LocalTenantSchemaCreateProcessCallback extends BaseTenantSchemaCreateProcessCallback {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(LocalTenantSchemaCreateProcessCallback.class);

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
		// With tenant name "t1" and msg "成功", the subject reads 租户【t1】空间操作【<getType()>】成功, so
		// administrators see the tenant, the operation type and the outcome.
		subject = String.format(subject, tenantName, getType(), msg);
		baseCallback.send(content, subject);
	}

	@Override
	public void run(final SchemaCreateEntity param) {
		// 先执行父类逻辑
		super.run(param);
		// end

		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		// The for-update flag is set just before the lookup and removed right after, so it covers
		// only that one read.
		saasTenantSchemaRepository.setForUpdate();
		// The row to mark comes from the schemaId operator parameter, not from the tenant id.
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		saasTenantSchemaRepository.removeForUpdate();
		// 修改租户状态
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		// 异常信息
		tenantSchemaPo.setCause("");

		SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
		saasTenantSchema.update(tenantSchemaPo);

		// 修改认证的空间信息
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		saasTenantSchemaRepository.setForUpdate();
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		saasTenantSchemaRepository.removeForUpdate();
		if(BeanUtils.isEmpty(saasTenantSchemaPo)){
			// When the OAuth server has no row yet, one is built from the tenant schema's values
			// and then given a new id and the OAuth provider id.
			saasTenantSchemaPo = BeanUtils.copy(tenantSchemaPo);
			// ID
			saasTenantSchemaPo.setId(UniqueIdUtil.getId());
			// providerId
			saasTenantSchemaPo.setProviderId(oauthProviderId);
		}else {
			// 修改租户状态
			saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		}
		// 异常信息
		saasTenantSchemaPo.setCause("");

		// A single save covers both branches: the freshly built row and the existing one.
		saasTenantSchema.save(saasTenantSchemaPo);
	}

	@Override
	public void success(final SchemaCreateEntity param,final List<SchemaResultEntity> result) {
		// 先执行父类逻辑
		super.success(param, result);
		// end

		for (final SchemaResultEntity entity : result) {
			// Each result describes one schema created for a tenant and provider, and its matching
			// row is marked created with the data source alias and schema name.
			String dsAlias = entity.getDsAlias();
			String schema = entity.getSchema();

			SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
			saasTenantSchemaRepository.setForUpdate();
			SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(entity.getTenantId(), entity.getProviderId());
			saasTenantSchemaRepository.removeForUpdate();
			// 修改租户状态
			tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
			// 数据源别名
			tenantSchemaPo.setDsAlias(dsAlias);
			tenantSchemaPo.setSchema(schema);

			SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
			saasTenantSchema.update(tenantSchemaPo);
		}

		for (final SchemaResultEntity entity : result) {
			// Only results for the provider this application runs as get the initial resources,
			// compared without regard to case; other providers' schemas are left unseeded.
			if(TenantUtil.getProviderId().equalsIgnoreCase(entity.getProviderId())){
				ResourcesRepository resourcesRepository = AppUtil.getBean(ResourcesRepository.class);
				// The "init" resources are read before the tenant context and data source are
				// switched below, so they come from the context in force when success is called.
				List<ResourcesPo> resourcesPos = resourcesRepository.findByTenantType("init");
				try {
					TenantContext.forceTenantObject(TenantQueryUtil.get(entity.getTenantId()));
					// Points writes at the tenant's own data source when one is configured; with a
					// blank alias, the current data source is kept.
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(entity.getTenantId(), TenantUtil.getProviderId());
					if(StringUtil.isNotBlank(dsAlias)){
						DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
					}

					Resources resources = AppUtil.getBean(Resources.class);
					resources.createBatch(resourcesPos);
				} catch (Exception e) {
					// Any failure while seeding is wrapped and rethrown, which skips index
					// creation and the success notice.
					throw new BaseException(e);
				} finally {
					// The data source is cleared first and the forced tenant second, on both the
					// normal and the failing path.
					DbContextHolder.clearDataSource();
				    TenantContext.clearForceTenantObject();
				}
			}
		}

		// 创建es索引
		createElasticsearchIndex(param.getTenantId());


		// The tenant name comes from the first result, so result must hold at least one entry; an
		// empty list makes get(0) throw.
		String tenantName = OperatorParamter.Builder.create().get("tenantName", result.get(0).getOperatorParamters());
		this.send(tenantName, "", "成功");
	}

	/**
	 * 创建es索引
	 * @param tenantId
	 */
	private void createElasticsearchIndex(String tenantId) {
		// Indexes are created while the new tenant is forced as the current tenant, and the tenant
		// is cleared in finally.
		try{
			TenantContext.forceTenantObject(TenantQueryUtil.get(tenantId));

			// 接口调用日志
			if(AppUtil.getProperty("elasticsearch.com.lc.ibps.auth.repository.impl.AuthApiInvokeRepositoryImpl.query.enabled", Boolean.class, false)){
				createApiLogElasticsearchIndex();
			}
			// 系统日志
			if(AppUtil.getProperty("elasticsearch.com.lc.ibps.common.log.repository.impl.LogRepositoryImpl.query.enabled", Boolean.class, false)){
				createLogElasticsearchIndex();
			}
			// 数据日志
			if(AppUtil.getProperty("elasticsearch.com.lc.ibps.common.log.repository.impl.DataLogRepositoryImpl.query.enabled", Boolean.class, false)){
				createDataLogElasticsearchIndex();
			}
		} catch (Exception ignore) {
			// Failures are logged and swallowed so that the success notice still goes out, but one
			// failure skips any index checks that follow it.
			LogUtil.error(LOGGER, ignore, "Create index failed");
		}finally {
			TenantContext.clearForceTenantObject();
		}
	}

	/**
	 * 创建es索引-接口调用日志
	 */
	private void createApiLogElasticsearchIndex() {
		AuthApiInvokeRepository logRepository = AppUtil.getBean(AuthApiInvokeRepository.class);
		// Builds the index from the repository, the entity class, its id attribute and the
		// repository's field settings; the two methods below use the same pattern.
		ElasticsearchUtil.createIndex(logRepository, AuthApiInvokePo.class, logRepository.getIdAttribute(), logRepository.createFieldAttributeSetting());
	}

	/**
	 * 创建es索引-系统日志
	 */
	private void createLogElasticsearchIndex() {
		LogRepository logRepository = AppUtil.getBean(LogRepository.class);
		ElasticsearchUtil.createIndex(logRepository, LogPo.class, logRepository.getIdAttribute(), logRepository.createFieldAttributeSetting());
	}

	/**
	 * 创建es索引-数据日志
	 */
	private void createDataLogElasticsearchIndex() {
		DataLogRepository logRepository = AppUtil.getBean(DataLogRepository.class);
		ElasticsearchUtil.createIndex(logRepository, DataLogPo.class, logRepository.getIdAttribute(), logRepository.createFieldAttributeSetting());
	}

	@Override
	public void error(Throwable e,final SchemaCreateEntity param) {
		// 先执行父类逻辑
		super.error(e, param);
		// end

		SaasTenantSchemaRepository saasTenantSchemaRepository = AppUtil.getBean(SaasTenantSchemaRepository.class);
		saasTenantSchemaRepository.setForUpdate();
		// The schemaId operator parameter identifies the row that failed, and it is marked FAILED
		// with the full stack trace as its cause.
		SaasTenantSchemaPo tenantSchemaPo = saasTenantSchemaRepository.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		saasTenantSchemaRepository.removeForUpdate();
		// 修改租户状态
		tenantSchemaPo.setSchemaStatus(TenantSchemaStatus.FAILED.getValue());
		// 异常信息
		tenantSchemaPo.setCause(ExceptionUtil.stacktraceToString(e));

		SaasTenantSchema saasTenantSchema = AppUtil.getBean(SaasTenantSchema.class);
		saasTenantSchema.update(tenantSchemaPo);

		// 删除认证的空间信息
		String oauthProviderId = AppUtil.getProperty("app.oauth2server.id", "ibps-oauthserver-provider");
		// On failure, the OAuth server's row for the tenant is deleted rather than marked failed.
		SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.getByTenantProviderId(tenantSchemaPo.getTenantId(), oauthProviderId);
		if(BeanUtils.isNotEmpty(saasTenantSchemaPo)){
			saasTenantSchema.deleteByIds(new String[]{saasTenantSchemaPo.getId()});
		}

		String tenantName = OperatorParamter.Builder.create().get("tenantName", param.getOperatorParamters());
		StringBuilder content = new StringBuilder();
		// The stack trace is stored in the row and also sent as the notice body after the 异常信息：
		// prefix.
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		this.send(tenantName, content.toString(), "失败");
	}

}
