/*
 * Manages each tenant's database schema records and dispatches the physical schema create and drop
 * work. saveAndCreate and dropSchema check every input first and gather the problems into one
 * message. If any input fails, they throw before writing or dispatching anything. Work for the
 * current provider id runs in-process through the thread or disrupter utilities with local
 * callbacks. Work for other providers goes out as a single TENANTSCHEMA command on the command
 * queue. removeByIds and deleteByTenantId only set records to DROPED. Uniqueness of the tenantId
 * plus providerId pair is enforced through the validator set up in init.
 */
package com.lc.ibps.saas.domain;

import com.google.common.collect.Maps;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantBusinessSyncStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.cloud.message.util.CommandQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.CommandType;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.base.db.tenant.utils.TenantSchemaDisrupterUtil;
import com.lc.ibps.saas.base.db.tenant.utils.TenantSchemaThreadUtil;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantSchemaQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 *
 * <pre>
 * 描述：租户空间 Domain类
 * </pre>
 */
@Service
public class SaasTenantSchema extends AbstractDomain<String, SaasTenantSchemaPo> {

	@Resource
	private SaasTenantSchemaDao saasTenantSchemaDao;
	@Resource
	private SaasTenantSchemaQueryDao saasTenantSchemaQueryDao;
	@Resource
	private SaasTenantSchemaRepository saasTenantSchemaRepository;
	@Resource
	private SaasTenantUserRepository saasTenantUserRepository;
	/**
	 * Resolved lazily by Spring on first use; removeLocal is its only caller here, to delete a
	 * tenant's users before a local drop.
	 */
	@Resource
	@Lazy
	private SaasTenantUser saasTenantUser;
	@Resource
	private SaasTenantUserRelRepository saasTenantUserRelRepository;
	@Resource
	@Lazy
	private SaasTenantUserRel saasTenantUserRel;
	@Resource
	private SaasTenantRepository saasTenantRepository;

	@Override
	protected void init() {
		// A record is unique on the pair of tenant id and provider id, so each tenant has at most
		// one schema per provider, checked against the schema repository.
		DefaultColumn tenantIdColumn = new DefaultColumn("tenantId", "TENANT_ID_", "租户ID");
		DefaultColumn providerIdColumn = new DefaultColumn("providerId", "PROVIDER_ID_", "服务ID");
		UniquePropertyValidation validation = new UniquePropertyValidation(this.getClass(), tenantIdColumn,
				providerIdColumn);
		this.getDao().uniquePropertyValidator().setValidation(validation);
		this.getDao().uniquePropertyValidator().setRepository(saasTenantSchemaRepository);
	}

	@Override
	protected IDao<String, SaasTenantSchemaPo> getInternalDao() {
		return saasTenantSchemaDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantSchemaPo> getInternalQueryDao() {
		return saasTenantSchemaQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		// Same cache name as SaasTenantUser, so both domains share the "ibps.tenant" cache.
		return "ibps.tenant";
	}

	@Override
	public boolean isUpdateLogOpenning() {
		return false;
	}

	/**
	 * 新增并且创建
	 */
	public void saveAndCreate(SchemaBuilderVo... schemaBuilderVos) {
		// Collects one entry per rejected input; entries are separated by ";" and thrown together
		// after the loop.
		StringBuilder message = new StringBuilder();
		List<SaasTenantSchemaPo> datas = new ArrayList<SaasTenantSchemaPo>();
		List<SaasTenantSchemaPo> updateDatas = new ArrayList<SaasTenantSchemaPo>();

		List<SchemaCreateEntity> platformSchemaCreateEntitys = new ArrayList<>();
		List<SchemaCreateEntity> remoteSchemaCreateEntitys = new ArrayList<>();

		for (SchemaBuilderVo schemaBuilderVo : schemaBuilderVos) {
			SaasTenantPo saasTenantPo = saasTenantRepository.get(schemaBuilderVo.getTenantId());
			if (BeanUtils.isEmpty(saasTenantPo)) {
				message.append(String.format("【%s】不存在!", schemaBuilderVo.getTenantId())).append(";");
				continue;
			}

			String identify = saasTenantPo.getCode();

			// A tenant qualifies only when its status equals ENABLED exactly and its approve
			// status equals PASSED ignoring case.
			if (!TenantStatus.ENABLED.getValue().equals(saasTenantPo.getStatus())
					|| !TenantApproveStatus.PASSED.getValue().equalsIgnoreCase(saasTenantPo.getApproveStatus())) {
				message.append(String.format("【%s】未审核或未启用!", saasTenantPo.getName())).append(";");
				continue;
			}

			// The lookup is bracketed by setForUpdate and removeForUpdate, so only this single
			// read runs in for-update mode.
			saasTenantSchemaRepository.setForUpdate();
			SaasTenantSchemaPo po = saasTenantSchemaRepository.getByTenantProviderId(schemaBuilderVo.getTenantId(),
					schemaBuilderVo.getProviderId());
			saasTenantSchemaRepository.removeForUpdate();
			if (BeanUtils.isEmpty(po)) {
				po = new SaasTenantSchemaPo();
				po.setId(UniqueIdUtil.getId());
				po.setTenantId(schemaBuilderVo.getTenantId());
				// A data source alias of "Unknown", in any case, is stored as an empty string; any
				// other value is kept as given.
				String dsAlias = "Unknown".equalsIgnoreCase(schemaBuilderVo.getDsAlias()) ? "" : schemaBuilderVo.getDsAlias();
				po.setDsAlias(dsAlias);
				po.setProviderId(schemaBuilderVo.getProviderId());
				po.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());
				po.setBusinessStatus(TenantBusinessSyncStatus.WAIT.getValue());
				datas.add(po);
			} else {
				// An existing record already in CREATED is rejected. A record in any other status,
				// such as DROPED, is reset to WAIT and queued again for creation.
				if (TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(po.getSchemaStatus())) {
					message.append(String.format("【%s】的空间【%s】已创建!", saasTenantPo.getName(), schemaBuilderVo.getProviderId())).append(";");
					continue;
				}
				po.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());
				updateDatas.add(po);
			}

			// The tenant code is passed as the identifier, and the third constructor argument is
			// left null.
			SchemaCreateEntity schemaCreateEntity = new SchemaCreateEntity(schemaBuilderVo.getTenantId(),
					schemaBuilderVo.getProviderId(), null, identify);
			// Carries the tenant name and the schema record id with the request, for whatever
			// processes the create.
			schemaCreateEntity.setOperatorParamters(OperatorParamter.Builder.create().add("tenantName", saasTenantPo.getName())
					.add("schemaId", po.getId()).build());

			// 本地
			if (TenantUtil.getProviderId().equalsIgnoreCase(schemaBuilderVo.getProviderId())) {
				platformSchemaCreateEntitys.add(schemaCreateEntity);
			} else {
				// 非本地
				remoteSchemaCreateEntitys.add(schemaCreateEntity);
			}
		}

		// With three inputs and one missing tenant, this throws, and none of the three records is
		// created or updated.
		if (message.length() > 0) {
			throw new TenantException(message.toString());
		}

		// 开始更新
		if (BeanUtils.isNotEmpty(datas))
			createBatch(datas);
		if (BeanUtils.isNotEmpty(updateDatas))
			updateBatch(updateDatas);

		// 异步队列创建
		String utilType = AppUtil.getProperty("db.tenant.schema.operation.type", "thread");
		for (SchemaCreateEntity platformSchemaCreateEntity : platformSchemaCreateEntitys) {
			if ("thread".equalsIgnoreCase(utilType)) {
				TenantSchemaThreadUtil.create(platformSchemaCreateEntity, new LocalTenantSchemaCreateProcessCallback());
			} else if ("disrupter".equalsIgnoreCase(utilType)) {
				TenantSchemaDisrupterUtil.create(platformSchemaCreateEntity,
						new LocalTenantSchemaCreateProcessCallback());
			} else {
				TenantSchemaThreadUtil.create(platformSchemaCreateEntity, new LocalTenantSchemaCreateProcessCallback());
			}
		}

		// 远程创建
		if (BeanUtils.isNotEmpty(remoteSchemaCreateEntitys)) {
			// All remote requests go out in one message with an empty variable map. dropSchema
			// sends the same command type with action=drop.
			CommandQueueProductorUtil.send(CommandType.TENANTSCHEMA.name(), remoteSchemaCreateEntitys, Maps.newHashMap());
		}

		return;
	}

	/**
	 * 删除多租户空间记录
	 *
	 * @param ids
	 */
	public void removeByIds(String... ids) {
		// Unknown ids are skipped silently. If any record is still CREATING, the whole batch is
		// refused and no status is changed.
		StringBuilder message = new StringBuilder();
		List<SaasTenantSchemaPo> datas = new ArrayList<SaasTenantSchemaPo>();
		for (String id : ids) {
			saasTenantSchemaRepository.setForUpdate();
			SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.get(id);
			saasTenantSchemaRepository.removeForUpdate();
			if (BeanUtils.isNotEmpty(saasTenantSchemaPo)) {
				if (TenantSchemaStatus.CREATING.getValue().equals(saasTenantSchemaPo.getSchemaStatus())) {
					message.append(String.format("【%s】创建中,不能删除!", saasTenantSchemaPo.getName()));
				}
				// The row is not deleted and no schema is dropped; only its status becomes DROPED.
				saasTenantSchemaPo.setSchemaStatus(TenantSchemaStatus.DROPED.getValue());
				datas.add(saasTenantSchemaPo);
			}
		}
		if (message.length() > 0) {
			throw new BaseException(message.toString());
		}
		this.updateBatch(datas);
	}

	/**
	 * 删除多租户空间
	 *
	 * @param ids
	 */
	public void dropSchema(String... ids) {
		StringBuilder message = new StringBuilder();

		List<SchemaDropEntity> platformSchemaDropEntitys = new ArrayList<>();
		List<SchemaDropEntity> remoteSchemaDropEntitys = new ArrayList<>();
		for (String id : ids) {
			// This read is not wrapped in setForUpdate and removeForUpdate, unlike the reads in
			// removeByIds.
			SaasTenantSchemaPo saasTenantSchemaPo = saasTenantSchemaRepository.get(id);
			if (BeanUtils.isNotEmpty(saasTenantSchemaPo)) {
				// The problem is recorded but the loop keeps building the drop request; the throw
				// after the loop stops it from being dispatched.
				if (TenantSchemaStatus.CREATING.getValue().equals(saasTenantSchemaPo.getSchemaStatus())) {
					message.append(String.format("【%s】创建中,不能删除!", saasTenantSchemaPo.getName()));
				}
			} else {
				// With no record there is nothing to build a request from, so the rest of this
				// iteration is skipped.
				message.append(String.format("【%s】不存在!", id));
				continue;
			}

			SaasTenantPo saasTenantPo = saasTenantRepository.get(saasTenantSchemaPo.getTenantId());
			if (BeanUtils.isEmpty(saasTenantPo)) {
				message.append(String.format("【%s】不存在!", saasTenantSchemaPo.getTenantId()));
				continue;
			}

			// Unlike creation, a drop request carries the stored data source alias and schema name
			// taken from the record.
			SchemaDropEntity schemaDropEntity = new SchemaDropEntity(saasTenantSchemaPo.getTenantId(),
					saasTenantSchemaPo.getProviderId(), saasTenantSchemaPo.getDsAlias(), saasTenantSchemaPo.getSchema());

			schemaDropEntity.setOperatorParamters(OperatorParamter.Builder.create().add("tenantName", saasTenantPo.getName())
					.add("schemaId", saasTenantSchemaPo.getId()).build());

			// 本地
			if (TenantUtil.getProviderId().equalsIgnoreCase(saasTenantSchemaPo.getProviderId())) {
				platformSchemaDropEntitys.add(schemaDropEntity);
			} else {
				remoteSchemaDropEntitys.add(schemaDropEntity);
			}
		}

		if (message.length() > 0) {
			throw new BaseException(message.toString());
		}

		// 异步队列删除
		for (SchemaDropEntity platformSchemaDropEntity : platformSchemaDropEntitys) {
			 // Before each local drop, the tenant's users and user relations are deleted. Local
			 // drops always use the disruptor utility, whatever the operation-type property says.
			 removeLocal(platformSchemaDropEntity.getTenantId());
		     TenantSchemaDisrupterUtil.drop(platformSchemaDropEntity, new LocalTenantSchemaDropProcessCallback());
		}

		// 远程删除
		if (BeanUtils.isNotEmpty(remoteSchemaDropEntitys)) {
			Map<String, Object> vars = new HashMap<>();
			vars.put("action", "drop");
			CommandQueueProductorUtil.send(CommandType.TENANTSCHEMA.name(), remoteSchemaDropEntitys, vars);
		}

		return;
	}

	/**
	 * 删除租户用户、租户用户授权关系等信息
	 *
	 * @param tenantId
	 */
	private void removeLocal(String tenantId) {
		// Users go first; their per-user deletion already removes matching relations, and the
		// relation domain then clears whatever remains for the tenant.
		saasTenantUser.deleteByTenantId(tenantId);
		saasTenantUserRel.deleteByTenantId(tenantId);
	}

	@Deprecated
	public void deleteByTenantId() {
		// Works on the tenant of the domain's current data and persists through the stateful
		// setDatas and updateBatch pair.
		saasTenantSchemaRepository.setForUpdate();
		List<SaasTenantSchemaPo> pos = saasTenantSchemaRepository.findByTenantId(getData().getTenantId());
		saasTenantSchemaRepository.removeForUpdate();
		if (BeanUtils.isNotEmpty(pos)) {
			for (SaasTenantSchemaPo po : pos) {
				po.setSchemaStatus(TenantSchemaStatus.DROPED.getValue());
			}
			this.setDatas(pos);
			updateBatch();
		}

	}

	/**
	 * Sets every schema record of the tenant to DROPED in one batch. A tenant with no records
	 * leaves everything unchanged.
	 */
	public void deleteByTenantId(String tenantId) {
		saasTenantSchemaRepository.setForUpdate();
		List<SaasTenantSchemaPo> pos = saasTenantSchemaRepository.findByTenantId(tenantId);
		saasTenantSchemaRepository.removeForUpdate();
		if (BeanUtils.isNotEmpty(pos)) {
			for (SaasTenantSchemaPo po : pos) {
				po.setSchemaStatus(TenantSchemaStatus.DROPED.getValue());
			}
			updateBatch(pos);
		}

	}
}
