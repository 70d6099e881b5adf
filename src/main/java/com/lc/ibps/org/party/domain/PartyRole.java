/*
 * Maintains role records with a matching party entity row, a role-to-subsystem link, and user
 * membership in roles. create and update pass the role through ensureDataIntegrityAtCreate for id,
 * party type and path; PartyEntityBuilder then derives the entity row, and createRoleSystem writes
 * the subsystem link from the current data. update deletes the role's subsystem links before
 * recreating them from the latest subSystemId. Membership is held twice, as a user-role row and as
 * a party relation with the role as main and the employee as sub; addUser and removeUser change
 * both. Each public mutating method ends by clearing the task-builder cache locally and through
 * the JMS queue.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.components.cache.CacheUtil;
import com.lc.ibps.components.jms.IJmsProducer;
import com.lc.ibps.components.jms.model.AppJmsCacheVo;
import com.lc.ibps.org.auth.persistence.dao.RoleSystemDao;
import com.lc.ibps.org.auth.persistence.entity.RoleSystemPo;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyRelBuilder;
import com.lc.ibps.org.party.persistence.dao.PartyAttrValueDao;
import com.lc.ibps.org.party.persistence.dao.PartyEntityDao;
import com.lc.ibps.org.party.persistence.dao.PartyEntityQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyRelDao;
import com.lc.ibps.org.party.persistence.dao.PartyRelQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyRoleDao;
import com.lc.ibps.org.party.persistence.dao.PartyRoleQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserRoleDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserRoleQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;

import javax.annotation.Resource;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色 领域对象
 */
@Service
@Transactional
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PartyRole extends AbstractDomain<String, PartyRolePo> {

	@Resource
	private PartyRoleDao partyRoleDao;
	@Resource
	private PartyRoleQueryDao partyRoleQueryDao;
	@Resource
	private PartyEntityQueryDao partyEntityQueryDao;
	@Resource
	private PartyEntityDao partyEntityDao;
	@Resource
	private RoleSystemDao roleSystemDao;
	@Resource
	private PartyRelDao partyRelDao;
	@Resource
	private PartyAttrValueDao partyAttrValueDao;
	@Resource
	private PartyUserRoleQueryDao partyUserRoleQueryDao;
	@Resource
	private PartyRelQueryDao partyRelQueryDao;
	@Resource
	private PartyUserRoleDao partyUserRoleDao;
	@Resource(name="appProducer")
	private IJmsProducer jmsProducer;

	@Override
	protected void init() {
		// Lets inherited operations such as super.update and super.deleteByIds act on role
		// records.
		setDao(partyRoleDao);
	}

	@Override
	public void create() {
		PartyRolePo po = getData();
		// roleAlias is copied into alias before saving and before the entity row is built from the
		// record.
		po.setAlias(po.getRoleAlias());
		po = ensureDataIntegrityAtCreate(po);
		// 创建角色
		partyRoleDao.create(po);
		// 创建参与者实体
		PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
		partyEntityDao.create(partyEntityPo);
		// 创建角色系统表数据
		this.createRoleSystem();
		// 清除缓存
		this.cleanCache();
	}

	private void cleanCache(){
		CacheUtil.cleanCache(true, "bpm.task.builder:");
		AppJmsCacheVo vo = new AppJmsCacheVo(true, "bpm.task.builder:");
		jmsProducer.sendToQueue(vo);
	}

	@Override
	public void update() {
		PartyRolePo po = getData();
		po.setAlias(po.getRoleAlias());

		super.update();
		// 删除角色系统表数据,重新创建
		roleSystemDao.deleteByRoleId(po.getId());
		// 有数据直接更新
		PartyEntityPo partyEntity = partyEntityQueryDao.get(getId());
		// A missing entity row is created with a computed path; otherwise only the name is
		// refreshed, leaving the stored path and alias as they are.
		if(BeanUtils.isEmpty(partyEntity)) {
			po = ensureDataIntegrityAtCreate(po);
			// 创建参与者实体
			PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
			partyEntityDao.create(partyEntityPo);
		}else {
			//Path 路径不更新
			partyEntity.setName(this.getData().getName());
			partyEntityDao.update(partyEntity);
		}
		// 创建角色系统表数据
		this.createRoleSystem();
		// 清除缓存
		this.cleanCache();
	}

	@Override
	public void deleteByIds(String... ids) {
		// The base class removes the role rows; then each id's relations (as main or sub party)
		// and attribute values go, and finally the entity rows.
		super.deleteByIds(ids);
		// 删除角色的关联数据
		for (String id : ids) {
			// 删除关系
			partyRelDao.deleteByMainOrSubPid(id, id);
			// 删除扩展属性值
			partyAttrValueDao.deleteByEntityId(id);
		}
		partyEntityDao.deleteByIds(ids);
		// 清除缓存
		this.cleanCache();
	}

	private PartyRolePo ensureDataIntegrityAtCreate(PartyRolePo po) {
		// The path rule matches positions: an empty parentId or '0' is a root, so parent path 'A.'
		// and id 'B' give 'A.B.'. The parent must exist as both a role and an entity, else
		// OrgException.
		String path = "";
		// 根目录ID默认为0
		String parentId = po.getParentId();
		if (StringUtil.isNotEmpty(parentId) && !"0".equals(parentId)) {
			PartyRolePo parentPo = partyRoleQueryDao.get(parentId);
			PartyEntityPo parentEntity = partyEntityQueryDao.get(parentId);
			if (BeanUtils.isEmpty(parentPo) || BeanUtils.isEmpty(parentEntity)) {
				throw new OrgException("父节点参与者不存在或已删除!");
			}
			path = parentEntity.getPath();
		}
		String id = po.getId();
		if (StringUtil.isEmpty(id)) {
			id = UniqueIdUtil.getId();
			po.setId(id);
			po.setName(po.getName());
		}
		// 参与者类型
		po.setPartyType(PartyType.ROLE.getValue());
		path += po.getId() + ".";
		po.setPath(path);
		return po;
	}

	// 创建角色系统数据
	private void createRoleSystem() {
		PartyRolePo po = getData();
		// 从角色获取子系统id,不为0时在角色系统表添加一条数据
		String subSystemId = po.getSubSystemId();
		// A subSystemId of '0' means no subsystem, so no link row is written.
		if(!"0".equals(subSystemId)) {
			RoleSystemPo roleSystem = new RoleSystemPo(subSystemId, po.getId());
			if(BeanUtils.isEmpty(roleSystem)){
				return ;
			}
			this.roleSystemDao.create(roleSystem);	
		}
	}

	/**
	 * 角色添加人员
	 * @param userIds   人员Id
	 * @param roleId    角色ID
	 */
	public void addUser(String[] userIds, String roleId) {
		// Each user gets both a user-role row and a role-to-employee relation; both saves skip
		// existing rows, so repeating the call adds no duplicates.
		for (String userId : userIds) {
			saveUser(userId, roleId);
			savePartyRel(roleId, PartyType.ROLE, userId, PartyType.EMPLOYEE, PartyRelType.USER_ROLE);
		}
		//清除缓存
		this.cleanCache();
	}

	// 保存人员到角色
	private void saveUser(String userId, String roleId) {
		// An existing user-role pair is left as is.
		PartyUserRolePo partyUserRole = partyUserRoleQueryDao.getByUserIdAndRoleId(userId, roleId);
		if (BeanUtils.isNotEmpty(partyUserRole)) {
			return;
		}
		partyUserRole = new PartyUserRolePo();
		partyUserRole.setId(UniqueIdUtil.getId());
		partyUserRole.setUserID(userId);
		partyUserRole.setRoleID(roleId);
		partyUserRoleDao.create(partyUserRole);
	}

	// 保存参与者关联关系
	private void savePartyRel(String mainPid, PartyType mainType, String subPid, PartyType subType,PartyRelType biz) {
		// Existence is checked on main id, sub id and relation type together.
		PartyRelPo rel = partyRelQueryDao.getByMainIdSubIdBiz(mainPid, subPid, biz);
		if (BeanUtils.isNotEmpty(rel)) {
			return;
		}
		rel = PartyRelBuilder.build(mainPid, mainType, subPid, subType, biz);
		partyRelDao.create(rel);
	}

	/**
	 * 角色移除人员
	 * @param roleId   角色ID
	 * @param userIds  人员Id
	 */
	public void removeUser(String roleId,String[] userIds) {
		for (String userId : userIds) {
			// Removes the user-role row and the role-to-user relation for each user, matching the
			// two records addUser writes.
			partyUserRoleDao.deleteByURID(userId, roleId);
			partyRelDao.deleteByMainAndSubPid(roleId, userId);
		}
		//清除缓存
		this.cleanCache();
	}
}
