/*
 * Manages tenant user accounts and keeps two related stores in step with them. Every user row is
 * mirrored by a PartyUnique record with the same id, holding account, email and phone; that
 * registry is also what the uniqueness checks read. create also adds a MASTER, SUPER_MANAGER
 * relation between the user and the tenant. register only stores the user with status WAIT.
 * Approval changes the status once, from a state that is neither PASSED nor REFUSED. Deleting a
 * user removes its relation, then its unique record, then the row.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidator;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.persistence.entity.PartyUniquePo;
import com.lc.ibps.org.party.repository.PartyUniqueRepository;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantUserQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 
 * <pre> 
 * 描述：租户用户表 Domain类
 * </pre>
 */
@Service
public class SaasTenantUser extends AbstractDomain<String, SaasTenantUserPo> {
	@Resource
	private SaasTenantUserDao saasTenantUserDao;
	@Resource
	private SaasTenantUserQueryDao saasTenantUserQueryDao;
	@Resource
	private SaasTenantUserRepository saasTenantUserRepository;
	@Resource
	private SaasTenantUserRelRepository saasTenantUserRelRepository;
	@Resource
	@Lazy
	private SaasTenantUserRel saasTenantUserRel;
	@Resource
	private SaasTenantRepository saasTenantRepository;
	@Resource
	@Lazy
	private PartyUniqueRepository partyUniqueRepository;
	@Resource
	@Lazy
	private PartyUnique partyUnique;

	@Override
	protected void init() {
		// Account, email and mobile are each checked against the PartyUnique repository, not
		// against the user table. The check is scoped per tenant when tenant mode is on, and each
		// value must be unique on its own.
		DefaultColumn accountColumn = new DefaultColumn("account", "ACCOUNT_", "账号");
		DefaultColumn emailColumn = new DefaultColumn("email", "EMAIL_", "邮箱");
		DefaultColumn mobileColumn = new DefaultColumn("mobile", "MOBILE_", "手机号码");
		UniquePropertyValidation validation = new UniquePropertyValidation(this.getClass(), accountColumn, emailColumn, mobileColumn);
		this.getDao().uniquePropertyValidator().setValidation(validation);
		this.getDao().uniquePropertyValidator().setRepository((IRepository) partyUniqueRepository);
		if(TenantUtil.isTenantEnabled()){
			((UniquePropertyValidator)this.getDao().uniquePropertyValidator()).setTenantUnique(true);
		}
		((UniquePropertyValidator)this.getDao().uniquePropertyValidator()).setSingleUniqueValue(true);
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.tenant";
	}

	@Override
	protected IDao<String, SaasTenantUserPo> getInternalDao() {
		return saasTenantUserDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantUserPo> getInternalQueryDao() {
		return saasTenantUserQueryDao;
	}
	
	@Override
	protected void fillData(SaasTenantUserPo p) {
		// The password is hashed first, so dataCheck is computed over the hash. For account "a"
		// and isSuper "Y", that is sha256("a" + sha256(password) + "Y").
		p.setPassword(EncryptUtil.encryptSha256(p.getPassword()));
		p.setDataCheck(EncryptUtil.encryptSha256(p.getAccount() + p.getPassword() + p.getIsSuper()));
	}

	@Override
	@Deprecated
	public void create(){
		super.create();
		// Each user created here gets a MASTER relation of type SUPER_MANAGER to its tenant, and
		// so becomes that tenant's super manager.
		SaasTenantUserRelPo rel = new SaasTenantUserRelPo();
		rel.setAccount(getData().getAccount());
		rel.setTenantId(getData().getTenantId());
		rel.setRelType(TenantUserRel.MASTER.getValue());
		rel.setType(TenantUserType.SUPER_MANAGER.getValue());
		SaasTenantUserRel saasTenantUserRel = saasTenantUserRelRepository.newInstance(rel);
		saasTenantUserRel.save();

		saveUnique();
	}
	
	@Override
	public void create(SaasTenantUserPo p) {
		super.create(p);
		SaasTenantUserRelPo rel = new SaasTenantUserRelPo();
		rel.setAccount(p.getAccount());
		rel.setTenantId(p.getTenantId());
		rel.setRelType(TenantUserRel.MASTER.getValue());
		rel.setType(TenantUserType.SUPER_MANAGER.getValue());
		saasTenantUserRel.save(rel);
		
		saveUnique(p);
	}
	
	/**
	 * 注册用户
	 */
	@Deprecated
	public void register() {
		SaasTenantUserPo p = getData();
		p.setStatus(TenantApproveStatus.WAIT.getValue());
		super.create();
		saveUnique();
	}
	
	/**
	 * 注册用户
	 * 
	 * @param p
	 */
	public void register(SaasTenantUserPo p) {
		// Unlike create, registration adds no tenant relation; the user is stored with status WAIT
		// and recorded in the unique registry.
		p.setStatus(TenantApproveStatus.WAIT.getValue());
		super.create(p);
		saveUnique(p);
	}

	@Override
	@Deprecated
	protected void updateInternal(){
		super.updateInternal();
		saveUnique();
	}
	
	@Override
	protected void updateInternal(SaasTenantUserPo p) {
		// After every update the unique record is saved again under the same id, so changes to
		// account, email or phone reach the registry.
		super.updateInternal(p);
		saveUnique(p);
	}

	/**
	 * 记录帐号、邮箱、手机号
	 */
	@Deprecated
	private void saveUnique(){
		PartyUniquePo partyUniquePo = new PartyUniquePo();
		partyUniquePo.setId(getId());
		partyUniquePo.setAccount(getData().getAccount());
		partyUniquePo.setEmail(getData().getEmail());
		partyUniquePo.setMobile(getData().getPhone());
		partyUniqueRepository.newInstance(partyUniquePo).save();
	}
	
	private void saveUnique(SaasTenantUserPo p){
		PartyUniquePo partyUniquePo = new PartyUniquePo();
		// Reusing the user id lets deleteInternal remove the registry entry with
		// partyUnique.delete(id).
		partyUniquePo.setId(p.getId());
		partyUniquePo.setAccount(p.getAccount());
		partyUniquePo.setEmail(p.getEmail());
		partyUniquePo.setMobile(p.getPhone());
		partyUnique.save(partyUniquePo);
	}

	/**
	 * 批量审批
	 * 
	 * @param approveStatus
	 * @param ids
	 */
	public void doApproveBatch(String approveStatus,String... ids) {
		// An empty id list is rejected. Each id becomes a stub holding only the id and the target
		// status, and doApprove reloads the full record.
		if(BeanUtils.isEmpty(ids)) throw new BaseException("请选择数据！");
		for (String id : ids) {
			SaasTenantUserPo saasTenantUserPo = new SaasTenantUserPo();
			saasTenantUserPo.setId(id);
			saasTenantUserPo.setStatus(approveStatus);
			this.doApprove( saasTenantUserPo);
		}
	}

	/**
	 * 审批流程(审批通过或不通过)
	 */
	@Deprecated
	public void doApprove() {
		SaasTenantUserPo saasTenantUserPo = this.getData();
		saasTenantUserRepository.setForUpdate();
		SaasTenantUserPo po = saasTenantUserRepository.get(saasTenantUserPo.getId());
		saasTenantUserRepository.removeForUpdate();
		if (TenantApproveStatus.eqs(po.getStatus(), TenantApproveStatus.PASSED, TenantApproveStatus.REFUSED)) {
			throw new TenantException("该记录已" + TenantApproveStatus.getLabel(po.getStatus()));
		}
		po.setStatus(saasTenantUserPo.getStatus());
		this.setData(po);
		save();
	}

	public void doApprove(SaasTenantUserPo saasTenantUserPo) {
		saasTenantUserRepository.setForUpdate();
		SaasTenantUserPo po = saasTenantUserRepository.get(saasTenantUserPo.getId());
		saasTenantUserRepository.removeForUpdate();
		// A record already PASSED or REFUSED cannot be approved again; the message includes the
		// label of its current status.
		if (TenantApproveStatus.eqs(po.getStatus(), TenantApproveStatus.PASSED, TenantApproveStatus.REFUSED)) {
			throw new TenantException("该记录已" + TenantApproveStatus.getLabel(po.getStatus()));
		}
		po.setStatus(saasTenantUserPo.getStatus());
		save(po);
	}

	@Deprecated
	public void deleteByTenantId() {
        String tenantId = getData().getTenantId();
		List<SaasTenantUserPo> list = saasTenantUserRepository.findByKey("findByTenantId", "findIdsByTenantId", tenantId);
		for(SaasTenantUserPo po :list){
			delete(po.getId());
		}
	}
	
	public void deleteByTenantId(String tenantId) {
		List<SaasTenantUserPo> list = saasTenantUserRepository.findByKey("findByTenantId", "findIdsByTenantId", tenantId);
		// Deleting through delete(id) runs deleteInternal for each user, so relations and registry
		// entries are removed user by user.
		for(SaasTenantUserPo po :list){
			delete(po.getId());
		}
	}

	@Override
	protected void deleteInternal(String id) {
		// The row is read before super.deleteInternal removes it, because its tenant id and
		// account are needed to find the relation.
		SaasTenantUserPo po = saasTenantUserRepository.get(id);
		saasTenantUserRel.deleteByTenantIdAccout(po.getTenantId(), po.getAccount());
		partyUnique.delete(id);
		super.deleteInternal(id);
	}
}
