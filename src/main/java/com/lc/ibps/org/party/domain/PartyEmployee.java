/*
 * Keeps employee parties and their links. It creates, updates and soft-deletes employee rows, and
 * keeps a matching party-entity row in step with each one. It links employees to positions, roles,
 * orgs, groups and other employees through relation rows, and it disables, locks and unlocks
 * accounts through limit records. The record being worked on is held by the base domain
 * (getData/getId), so create, update and the cascade methods need that data set first. Most
 * mutating methods end with cleanCache, which clears the local "bpm.task.builder:" cache entries
 * and queues a message so other servers clear theirs.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.api.org.constant.GroupStatus;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.components.cache.CacheUtil;
import com.lc.ibps.components.jms.IJmsProducer;
import com.lc.ibps.components.jms.model.AppJmsCacheVo;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyRelBuilder;
import com.lc.ibps.org.party.persistence.dao.PartyAttrValueDao;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeDao;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyEntityDao;
import com.lc.ibps.org.party.persistence.dao.PartyEntityQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyGroupQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyOrgQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyPositionQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyRelDao;
import com.lc.ibps.org.party.persistence.dao.PartyRelQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyRoleQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserGroupDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserGroupQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserRoleDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserRoleQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserLimitPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserRolePo;
import com.lc.ibps.org.party.persistence.vo.PartyAttrValueVo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.PartyPositionVo;
import com.lc.ibps.org.party.persistence.vo.PartyRoleVo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Because the bean is prototype-scoped, each lookup gets its own instance, so the data held via
 * setData is not shared between callers; each public method runs under the class-level
 * transaction.
 */
@Service
@Transactional
@Scope(value = "prototype")
public class PartyEmployee extends AbstractDomain<String, PartyEmployeePo> {
	@Resource
	private PartyEmployeeDao partyEmployeeDao;
	@Resource
	private PartyEmployeeQueryDao partyEmployeeQueryDao;
	@Resource
	private PartyPositionQueryDao partyPositionQueryDao;

	/**
	 * Replaced with a fresh repository instance by createUser and updateUser, so it only reflects
	 * the last user written through this object.
	 */
	@Resource
	private PartyUser partyUserDomain;
	/**
	 * Holds lock records keyed by account; lock methods delete the old record through it, then set
	 * new data and save.
	 */
	@Resource
	private PartyUserLimit partyUserLimitDomain;

	// 参与者角色
	@Resource
	private PartyUserRoleDao partyUserRoleDao;
	@Resource
	private PartyUserRoleQueryDao partyUserRoleQueryDao;
	@Resource
	private PartyRoleQueryDao partyRoleQueryDao;
	@Resource
	private PartyUserRepository partyUserRepository;
	@Resource
	private PartyEntityQueryDao partyEntityQueryDao;
	@Resource
	private PartyRelQueryDao partyRelQueryDao;
	@Resource
	private PartyEntityDao partyEntityDao;
	@Resource
	private PartyRelDao partyRelDao;
	@Resource
	private PartyOrgQueryDao partyOrgQueryDao;
	@Resource
	private PartyAttrValueDao partyAttrValueDao;
	@Resource
	private PartyUserGroupDao partyUserGroupDao;
	@Resource
	private PartyUserGroupQueryDao partyUserGroupQueryDao;
	@Resource
	private PartyGroupQueryDao partyGroupQueryDao;
	/**
	 * The producer bean named "appProducer"; cleanCache uses it to tell other servers to drop
	 * their task-builder cache.
	 */
	@Resource(name = "appProducer")
	private IJmsProducer jmsProducer;

	@Override
	protected void init() {
		// Registers the employee DAO with the base class so inherited operations such as
		// super.update() write to the employee table.
		setDao(partyEmployeeDao);
	}

	@Override
	public void create() {
		PartyEmployeePo po = this.getData();
		// Assigns the id and path before the insert, so both the employee row and the entity built
		// below get the same id.
		po = ensureDataIntegrityAtCreate(po);
		partyEmployeeDao.create(po);

		PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
		String alias = partyEntityPo.getAlias();
		// A blank alias produced by the builder falls back to the account, so every entity row
		// gets a lookup alias.
		if (StringUtil.isEmpty(alias)) {
			partyEntityPo.setAlias(po.getAccount());
		}
		partyEntityDao.create(partyEntityPo);
		// 删除任务扩展中该人员所在的缓存值
		this.cleanCache();
	}

	@Override
	public void update() {
		// The employee row is written first; the entity row is then created if it was never made,
		// or else refreshed.
		super.update();
		PartyEntityPo partyEntity = partyEntityQueryDao.get(getId());
		if (BeanUtils.isEmpty(partyEntity)) {
			PartyEmployeePo po = this.getData();
			// Recomputes the path from the current parent as in create, so a missing entity is
			// rebuilt with a valid path.
			po = ensureDataIntegrityAtCreate(po);
			partyEntity = PartyEntityBuilder.buildPartyEntity(po);
			partyEntityDao.create(partyEntity);
		} else {
			partyEntity.setName(this.getData().getName());
			// Unlike create, the alias is always overwritten with the account, so any other alias
			// on the entity is lost on update.
			partyEntity.setAlias(this.getData().getAccount());
			partyEntityDao.update(partyEntity);
		}
		this.cleanCache();
	}

	/**
	 * 根据主键删除数据。
	 * 
	 * @param aryIds
	 */
	public void removeByIds(String... aryIds) {
		// This is a soft delete: the status becomes DELETED and the org and position strings are
		// blanked, while role rows, group rows and every relation where the user is main or sub
		// are removed. Ids not found are skipped, and the party-entity row is kept.
		for (int i = 0; i < aryIds.length; i++) {
			PartyEmployeePo po = partyEmployeeQueryDao.get(aryIds[i]);
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			// 标记删除
			po.setStatus(GroupStatus.DELETED.getValue());
			po.setGroupID("");
			po.setPositions("");
			partyUserRoleDao.deleteByUserId(aryIds[i]);
			partyUserGroupDao.deleteByUserId(aryIds[i]);
			partyRelDao.deleteByMainOrSubPid(aryIds[i], aryIds[i]);
			partyEmployeeDao.update(po);
		}
		this.cleanCache();
	}

	/**
	 * 级联创建参与者及用户相关信息。
	 * 
	 * @param vo
	 */
	public void createByCascade(PartyEmployeeVo vo) {
		// 创建参与者(保存)
		this.create();

		// 创建用户
		createUser(vo.getUser());

		// 职务关联
		assignPosition(vo.getPositionVoList());

		// 角色关联
		assignRole(vo.getRoleVoList());

		// 自定义属性关联
		addAttr(vo.getAttrValueVoList());

		// 所属用户组
		addGroup(vo.getUserGroupPoList());

		// The steps above run in a fixed order: create must come first because createUser, addAttr
		// and addGroup all read the id that create assigned.
		cleanCache();
	}

	/**
	 * This works like createByCascade, except that positions in the list are only added or
	 * flagged, so positions not in the list stay; roles, attributes and groups are wiped and
	 * rebuilt from the vo.
	 */
	public void updateByCascade(PartyEmployeeVo vo) {
		// 更新参与者
		this.update();

		// 更新用户
		updateUser(vo.getUser());

		// 职务关联
		assignPosition(vo.getPositionVoList());

		// 角色关联
		assignRole(vo.getRoleVoList());

		// 自定义属性关联
		addAttr(vo.getAttrValueVoList());

		// 所属用户组
		addGroup(vo.getUserGroupPoList());

		cleanCache();
	}

	/**
	 * 级联删除信息(删除参与者及用户相关信息)。
	 * 
	 * @param aryIds
	 */
	public void removeCascadeByIds(String... aryIds) {
		// 删除参与者及用户相关信息
		removeByIds(aryIds);
	}

	/**
	 * 删除人员相关联的关系数据
	 * 
	 * @param aryIds
	 */
	public void removeRelByIds(String... aryIds) {
		// This is a hard removal: role rows, all relations touching each id and attribute values
		// go first, then the party-entity rows. The employee row and group memberships are left as
		// they are.
		for (String id : aryIds) {
			// 删除人与角色的关系
			partyUserRoleDao.deleteByUserId(id);
			// 删除从属于关系
			partyRelDao.deleteByMainOrSubPid(id, id);
			// 删除人员属性
			partyAttrValueDao.deleteByEntityId(id);
		}
		partyEntityDao.deleteByIds(aryIds);
	}

	/**
	 * 添加默认职务,如果用户没有拥有该职务,就直接增加没有就忽略
	 * 
	 * @param userId
	 *            用户ID
	 * @param posIds
	 *            要增加的职务ID
	 */
	public void addPositionInfo(String userId, String[] posIds) {
		// Positions are stored as a comma-joined string on the employee. Because po is reused,
		// each loop sees the earlier appends. Example: positions "a,b" and posIds [b,c] skip b and
		// store "a,b,c". An empty string takes the first id as its whole value.
		PartyEmployeePo po = partyEmployeeQueryDao.get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		for (String posId : posIds) {
			// 如果用户职务列表具备该职务，则忽略
			if (StringUtil.isNotBlank(po.getPositions())) {
				List<String> positions = new ArrayList<String>(Arrays.asList(po.getPositions().split(",")));
				if (positions.contains(posId)) {
					continue;
				}
				posId = po.getPositions() + "," + posId;
			}
			po.setPositions(posId);
			partyEmployeeDao.update(po);
		}
		cleanCache();
	}

	/**
	 * 向某个职务中批量添加用户
	 * 
	 * @param posId
	 * @param userIds
	 */
	public void addUsertoPos(String posId, String[] userIds) {
		// This has the same append rule as addPositionInfo, but it runs across users; pid is reset
		// to posId on each pass, so one user's string never leaks into the next.
		for (String userId : userIds) {
			String pid = posId;
			PartyEmployeePo po = partyEmployeeQueryDao.get(userId);
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			if (StringUtil.isNotBlank(po.getPositions())) {
				List<String> positions = new ArrayList<String>(Arrays.asList(po.getPositions().split(",")));
				// 已经存在某个职务就忽略它
				if (positions.contains(posId)) {
					continue;
				}
				pid = po.getPositions() + "," + posId;
			}
			po.setPositions(pid);
			partyEmployeeDao.update(po);
		}
		cleanCache();
	}

	/**
	 * 删除用户的职务
	 * 
	 * @param posId
	 * @param aryIds
	 */
	public void removePositionInfo(String posId, String[] aryIds) {
		// Each call passes the single posId as the comma list, so removePosInfo also strips the
		// roles linked to that position.
		for (String id : aryIds) {
			removePosInfo(id, posId);
		}
		cleanCache();
	}

	/**
	 * groupID holds one org, so this overwrites any earlier org rather than adding to it; unknown
	 * users are skipped.
	 */
	public void addOrgInfo(String orgId, String[] aryIds) {
		for (String userId : aryIds) {
			PartyEmployeePo po = this.partyEmployeeQueryDao.get(userId);
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			po.setGroupID(orgId);
			this.partyEmployeeDao.update(po);
		}
		cleanCache();
	}

	public void removeOrgInfo(String orgId, String[] aryIds) {
		for (int i = 0; i < aryIds.length; i++) {
			// The two-string overload takes the user id first, so the array element goes first
			// here.
			removeOrgInfo(aryIds[i], orgId);
		}
		cleanCache();
	}

	/**
	 * 设置人员的主岗
	 * 
	 * @param posId
	 * @param userId
	 */
	public void assignMainPost(String posId, String userId) {
		// 删除废弃的主岗
		partyRelDao.deleteByMSB(null, userId, PartyRelType.MAIN_POST);
		// 增加现用的主岗
		savePartyRel(posId, PartyType.POSITION, userId, PartyType.EMPLOYEE, PartyRelType.MAIN_POST);
	}

	/**
	 * 去除人员的主岗
	 * 
	 * @param posId
	 * @param userId
	 */
	public void removeMainPost(String posId, String userId) {
		// Only the main-post relation for this position and user pair is deleted; the user's other
		// relations stay.
		partyRelDao.deleteByMSB(posId, userId, PartyRelType.MAIN_POST);
	}

	/**
	 * 设置人员的负责人
	 * 
	 * @param posId
	 * @param userId
	 */
	public void assignPrincipal(String posId, String userId) {
		// Unlike assignMainPost, principal links on other positions are not cleared, so a user can
		// be principal of several positions.
		savePartyRel(posId, PartyType.POSITION, userId, PartyType.EMPLOYEE, PartyRelType.PRINCIPAL);
	}

	/**
	 * 去除人员的负责人
	 * 
	 * @param posId
	 * @param userId
	 */
	public void removePrincipal(String posId, String userId) {
		partyRelDao.deleteByMSB(posId, userId, PartyRelType.PRINCIPAL);
	}

	/**
	 * 设置人员为部门的负责人
	 * 
	 * @param orgId
	 *            部门ID
	 * @param userIdArr
	 *            人员ID
	 */
	public void addManager(String orgId, String[] userIdArr) {
		for (String subPid : userIdArr) {
			// savePartyRel skips a pair that is already linked, so repeated manager ids are
			// harmless.
			savePartyRel(orgId, PartyType.ORG, subPid, PartyType.EMPLOYEE, PartyRelType.ORG_MANAGER);
		}
		cleanCache();
	}

	/**
	 * 去除人员是部门负责人的身份
	 * 
	 * @param orgId
	 * @param aryIds
	 */
	public void removeManager(String orgId, String[] aryIds) {
		for (String subPid : aryIds) {
			partyRelDao.deleteByMSB(orgId, subPid, PartyRelType.ORG_MANAGER);
		}
		cleanCache();
	}

	/**
	 * 添加下属人员
	 * 
	 * @param id
	 *            组长
	 * @param relIds
	 *            下属人员ID
	 */
	public void addUnder(String id, String[] relIds) {
		for (String subPid : relIds) {
			PartyRelPo rel = partyRelQueryDao.getByMainIdSubIdBiz(id, subPid, PartyRelType.UNDER);
			if (BeanUtils.isNotEmpty(rel)) {
				// Unlike the other add methods, an existing leader–subordinate link fails the
				// whole call instead of being skipped.
				throw new BaseException("所选用户已存在，请重新选择！");
			}
			savePartyRel(id, PartyType.EMPLOYEE, subPid, PartyType.EMPLOYEE, PartyRelType.UNDER);
		}
		cleanCache();
	}

	/**
	 * 删除下属人员
	 * 
	 * @param id
	 * @param aryIds
	 */
	public void removeUnder(String id, String[] aryIds) {
		for (String subPid : aryIds) {
			partyRelDao.deleteByMSB(id, subPid, PartyRelType.UNDER);
		}
		cleanCache();
	}

	/**
	 * 给用户赋角色
	 * 
	 * @param userId
	 *            用户ID
	 * @param roles
	 *            多个角色以,号隔开
	 */
	public void addRole(String userId, String roles) {
		PartyEmployeePo po = this.partyEmployeeQueryDao.get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		// Empty entries are skipped, so "r1,,r2" assigns r1 and r2. Both the user-role row and the
		// ROLE→EMPLOYEE relation are written, and each helper ignores rows that already exist.
		String[] roleIds = roles.split(",");
		for (String id : roleIds) {
			if (!StringUtil.isEmpty(id)) {
				saveUserRole(userId, id);
				savePartyRel(id, PartyType.ROLE, userId, PartyType.EMPLOYEE, PartyRelType.USER_ROLE);
			}
		}
		cleanCache();
	}

	/**
	 * 给用户赋职务
	 * 
	 * @param userId
	 *            用户ID
	 * @param posIds
	 *            多个职务以,号隔开
	 */
	public void addPosition(String userId, String posIds) {
		// Blank input is ignored; otherwise the comma list goes through the same no-duplicate
		// append as addPositionInfo.
		if (StringUtil.isBlank(userId) || StringUtil.isBlank(posIds)) {
			return;
		}
		addPositionInfo(userId, posIds.split(","));
		cleanCache();
	}

	/**
	 * 给用户赋默认部门
	 * 
	 * @param userId
	 *            用户ID
	 * @param orgId
	 *            默认部门
	 */
	public void addOrg(String userId, String orgId) {
		if (StringUtil.isBlank(userId) || StringUtil.isBlank(orgId)) {
			return;
		}
		// userId is split on commas, so one call can set the same org for several users.
		addOrgInfo(orgId, userId.split(","));
		cleanCache();
	}

	/**
	 * The local clear drops keys under the prefix on this node only; the queued AppJmsCacheVo
	 * carries the same prefix so other nodes can do the same.
	 */
	private void cleanCache() {
		// 清除任务扩展的缓存
		CacheUtil.cleanCache(true, "bpm.task.builder:");
		// 通知其他服务器执行清除缓存
		AppJmsCacheVo vo = new AppJmsCacheVo(true, "bpm.task.builder:");
		// 发送到消息队列
		jmsProducer.sendToQueue(vo);
	}

	public void addGroup(String userId, String groups) {
		PartyEmployeePo po = this.partyEmployeeQueryDao.get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String[] groupIds = groups.split(",");
		PartyUserGroupPo userGroupPo = null;
		for (String id : groupIds) {
			// Group ids with no group row, and groups the user already belongs to, are skipped, so
			// repeated calls add nothing twice.
			if (BeanUtils.isEmpty(partyGroupQueryDao.get(id)) || BeanUtils.isNotEmpty(partyUserGroupQueryDao.getByUGId(userId, id))) {
				continue;
			}
			userGroupPo = new PartyUserGroupPo();
			userGroupPo.setUserId(userId);
			userGroupPo.setGroupId(id);
			partyUserGroupDao.create(userGroupPo);
		}
		cleanCache();
	}

	/**
	 * 去除角色
	 * 
	 * @param userId
	 * @param roles
	 */
	public void removeRole(String userId, String roles) {
		PartyEmployeePo po = this.partyEmployeeQueryDao.get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String[] roleIds = roles.split(",");
		for (String id : roleIds) {
			if (!StringUtil.isEmpty(id)) {
				// This mirrors addRole: the user-role row and the ROLE→EMPLOYEE relation are both
				// removed for each non-empty id.
				partyUserRoleDao.deleteByURID(userId, id);
				partyRelDao.deleteByMSB(id, userId, PartyRelType.USER_ROLE);
			}
		}
		cleanCache();
	}

	/**
	 * 去除职务
	 * 
	 * @param userId
	 * @param posIds
	 */
	public void removePosInfo(String userId, String posIds) {
		PartyEmployeePo po = this.partyEmployeeQueryDao.get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		// With no positions recorded, the method returns before touching relations or roles.
		if (BeanUtils.isEmpty(po.getPositions())) {
			return;
		}
		// 提出要删除的职务id
		List<String> keptIds = new ArrayList<String>(Arrays.asList(po.getPositions().split(",")));
		List<String> removedIds = new ArrayList<String>(Arrays.asList(posIds.split(",")));
		// Example: positions "a,b,c" with posIds "b,x" keep "a,c". The loop below still visits x,
		// even though the user did not hold it.
		keptIds.removeAll(removedIds);
		String positions = StringUtil.join(keptIds, ",");
		po.setPositions(positions);
		this.partyEmployeeDao.update(po);
		// Each removed position's relations and related roles are also taken away from the user.
		for (String posId : removedIds) {
			// 删除从属关系
			partyRelDao.deleteByMainAndSubPid(posId, userId);
			PartyPositionPo posPo = this.partyPositionQueryDao.get(posId);
			if (BeanUtils.isEmpty(posPo)) {
				continue;
			}
			if (StringUtil.isBlank(posPo.getRelRoles())) {
				continue;
			}
			// Roles that came with the position are revoked through removeRole, which drops both
			// the role rows and the role relations.
			removeRole(userId, posPo.getRelRoles());
		}
		cleanCache();
	}

	public void removeOrgInfo(String userId, String orgId) {
		PartyEmployeePo po = this.partyEmployeeQueryDao.get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		// groupID is cleared whatever its current value, even when it is not orgId.
		po.setGroupID("");
		this.partyEmployeeDao.update(po);

		PartyOrgPo orgPo = this.partyOrgQueryDao.get(orgId);
		if (BeanUtils.isEmpty(orgPo)) {
			// The early returns skip the final cleanCache; the array overload still clears after
			// its loop.
			return;
		}
		if (StringUtil.isBlank(orgPo.getRoleIDs())) {
			return;
		}
		removeRole(userId, orgPo.getRoleIDs());
		cleanCache();
	}

	public void removeGroup(String userId, String groups) {
		PartyEmployeePo po = this.partyEmployeeQueryDao.get(userId);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		String[] groupIds = groups.split(",");
		for (String id : groupIds) {
			if (!StringUtil.isEmpty(id)) {
				// Empty ids from stray commas are skipped; ids not linked to the user are passed
				// to the DAO as they are.
				partyUserGroupDao.deleteByUGId(userId, id);
			}
		}
		cleanCache();
	}

	private void addAttr(List<PartyAttrValueVo> attrValueVoList) {
		// 设置自定义属性值
		PartyEmployeePo po = this.getData();
		// The user's attribute values are always deleted first, so a null or empty list leaves the
		// user with none.
		partyAttrValueDao.deleteByEntityId(po.getId());
		if (BeanUtils.isEmpty(attrValueVoList)) {
			return;
		}
		PartyAttrValuePo attrValue = null;
		for (PartyAttrValueVo attrValueVo : attrValueVoList) {
			attrValue = new PartyAttrValuePo();
			attrValue.setPartyID(po.getId());
			attrValue.setAttrID(attrValueVo.getAttrId());
			attrValue.setValue(attrValueVo.getValue());
			partyAttrValueDao.create(attrValue);
		}
	}

	private void addGroup(List<PartyUserGroupPo> userGroupPoList) {
		// 赋予所属组
		PartyEmployeePo po = this.getData();
		// Memberships are replaced wholesale. The given POs are changed in place to carry this
		// user's id, and their group ids are not checked, unlike addGroup(String, String).
		partyUserGroupDao.deleteByUserId(po.getId());
		if (BeanUtils.isEmpty(userGroupPoList)) {
			return;
		}
		for (PartyUserGroupPo userGroupPo : userGroupPoList) {
			userGroupPo.setUserId(po.getId());
			partyUserGroupDao.create(userGroupPo);
		}
	}

	private void assignPosition(List<PartyPositionVo> positionVoList) {
		// An empty list leaves positions and their main-post and principal links unchanged.
		if (BeanUtils.isEmpty(positionVoList)) {
			return;
		}
		PartyEmployeePo po = this.getData();
		assignUserPosRel(po.getId(), positionVoList);
	}

	private void assignRole(List<PartyRoleVo> roleVoList) {
		// The reset flag wipes every role and role relation before re-adding those in the list.
		assignUserRoleRel(roleVoList, true);
	}

	private void createUser(PartyUserPo user) {
		if (BeanUtils.isEmpty(user)) {
			throw new OrgException("用户数据为空");
		}
		// The id is the one create or update set on this domain, so the user row shares the
		// employee's id.
		user.setId(this.getId());
		this.partyUserDomain = partyUserRepository.newInstance(user);
		this.partyUserDomain.create();
	}

	private void updateUser(PartyUserPo user) {
		if (BeanUtils.isEmpty(user)) {
			throw new OrgException("用户数据为空");
		}

		// The id is taken from this domain, so the update always targets the current employee's
		// user row.
		user.setId(this.getId());

		this.partyUserDomain = partyUserRepository.newInstance(user);
		this.partyUserDomain.update();
	}

	private void assignUserPosRel(String userId, List<PartyPositionVo> positionVoList) {
		String posIds = "";
		for (PartyPositionVo positionVo : positionVoList) {
			// 是否是主要岗位
			if (positionVo.getIsMainPost()) {
				savePartyRel(positionVo.getId(), PartyType.POSITION, userId, PartyType.EMPLOYEE, PartyRelType.MAIN_POST);
			} else {
				partyRelDao.deleteByMSB(positionVo.getId(), userId, PartyRelType.MAIN_POST);
			}
			// 是否是主要负责人
			if (positionVo.getIsPrincipal()) {
				savePartyRel(positionVo.getId(), PartyType.POSITION, userId, PartyType.EMPLOYEE, PartyRelType.PRINCIPAL);
			} else {
				partyRelDao.deleteByMSB(positionVo.getId(), userId, PartyRelType.PRINCIPAL);
			}
			// Only ids that still exist are added to the comma list.
			if (BeanUtils.isEmpty(partyPositionQueryDao.get(positionVo.getId()))) {
				// 忽略无效的职务
				continue;
			}
			// Each id is put in front with a trailing comma. Example: p1 then p2 builds "p1," then
			// "p2,p1,", which is trimmed below to "p2,p1".
			posIds = positionVo.getId() + "," + posIds;
		}
		// When nothing is valid, posIds stays "" and addPosition returns on the blank value.
		if (posIds.length() > 1) {
			posIds = posIds.substring(0, posIds.length() - 1);
		}
		addPosition(userId, posIds);
	}

	private void assignUserRoleRel(List<PartyRoleVo> roleVoList, boolean isReSet) {
		PartyEmployeePo po = this.getData();
		String userId = po.getId();
		if (isReSet) {
			// A null main id clears the user's role relations on every role, as assignMainPost
			// does for main posts.
			partyUserRoleDao.deleteByUserId(userId);
			partyRelDao.deleteByMSB(null, userId, PartyRelType.USER_ROLE);
		}
		if (BeanUtils.isEmpty(roleVoList)) {
			return;
		}
		for (PartyRoleVo roleVo : roleVoList) {
			String roleId = roleVo.getId();
			boolean canDelete = roleVo.isCanDelete();
			// Only roles flagged deletable are re-added; the rest stay removed after the reset.
			if (!canDelete) {
				continue;
			}
			saveUserRole(userId, roleId);
			savePartyRel(roleId, PartyType.ROLE, userId, PartyType.EMPLOYEE, PartyRelType.USER_ROLE);
		}
	}

	private void saveUserRole(String userId, String roleId) {
		// This is idempotent: an existing user and role pair is left as it is, and otherwise a row
		// with a new unique id is inserted.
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

	private void savePartyRel(String mainPid, PartyType mainType, String subPid, PartyType subType, PartyRelType biz) {
		// 不能重复保存从属关系
		PartyRelPo rel = partyRelQueryDao.getByMainIdSubIdBiz(mainPid, subPid, biz);
		if (BeanUtils.isNotEmpty(rel)) {
			return;
		}
		rel = PartyRelBuilder.build(mainPid, mainType, subPid, subType, biz);
		partyRelDao.create(rel);
	}

	private PartyEmployeePo ensureDataIntegrityAtCreate(PartyEmployeePo po) {
		String path = "";
		String parentId = po.getParentId();
		// A blank parent id or "0" means root. Otherwise both the parent employee and its entity
		// must exist, and the path is taken from the entity.
		if (StringUtil.isNotEmpty(parentId) && !"0".equals(parentId)) {
			PartyEmployeePo parentPo = partyEmployeeQueryDao.get(parentId);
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
		po.setPartyType(PartyType.EMPLOYEE.getValue());
		// Path is the parent path plus this id and a dot. Example: parent "p1." and id "e9" give
		// "p1.e9."; at root the path is "e9.".
		path = path + po.getId() + ".";
		po.setPath(path);
		return po;
	}

	/**
	 * 禁用用户。
	 * 
	 * @param ids
	 */
	public void disable(String ids) {

		// The first unknown id throws, while ids handled before it have already been updated. The
		// lock record is deleted and the status set to DISABLED.
		String[] idArr = ids.split(",");

		PartyEmployeePo po = null;
		for (String id : idArr) {
			po = partyEmployeeQueryDao.get(id);
			if (BeanUtils.isEmpty(po)) {
				throw new OrgException("用户不存在");
			}
			partyUserLimitDomain.deleteByAccount(po.getAccount());
			po.setStatus(UserStatus.DISABLED.getValue());
			partyEmployeeDao.update(po);
		}

		cleanCache();
	}

	/**
	 * 锁定用户。
	 * 
	 * @param ids
	 * @param lockMode
	 * @param time
	 *            锁定时间。以分钟为单位。
	 */
	public void lock(String ids, String lockMode, Integer time) {

		// The old lock record is dropped, the status is set to LOCKED, and then a fresh record for
		// this mode and time is written.
		String[] idArr = ids.split(",");

		PartyEmployeePo po = null;
		for (String id : idArr) {
			po = partyEmployeeQueryDao.get(id);
			if (BeanUtils.isEmpty(po)) {
				throw new OrgException("用户不存在");
			}
			partyUserLimitDomain.deleteByAccount(po.getAccount());
			po.setStatus(UserStatus.LOCKED.getValue());
			partyEmployeeDao.update(po);
			lock(po, lockMode, time);
		}

		cleanCache();
	}

	/**
	 * 解锁用户。
	 * 
	 * @param ids
	 */
	public void unlock(String ids) {
		// Unlike lock, unknown ids are skipped silently; the status returns to ACTIVED and any
		// lock record is removed.
		String[] idArr = ids.split(",");

		PartyEmployeePo po = null;
		for (String id : idArr) {
			po = partyEmployeeQueryDao.get(id);
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			po.setStatus(UserStatus.ACTIVED.getValue());
			partyEmployeeDao.update(po);
			partyUserLimitDomain.deleteByAccount(po.getAccount());
		}

		cleanCache();
	}

	public void lockByAccount(String accounts, String lockMode, Integer time) {
		String[] accountArr = accounts.split(",");
		PartyEmployeePo po = null;
		PartyUserPo userPo = null;
		for (String account : accountArr) {
			// The account is resolved to a user, then to an employee by the shared id; a failure
			// at either step throws.
			userPo = partyUserRepository.getByAccount(account);
			if (BeanUtils.isEmpty(userPo)) {
				throw new OrgException("用户不存在");
			}
			po = this.partyEmployeeQueryDao.get(userPo.getId());
			if (BeanUtils.isEmpty(po)) {
				throw new OrgException("用户不存在");
			}
			partyUserLimitDomain.deleteByAccount(account);
			po.setStatus(UserStatus.LOCKED.getValue());
			partyEmployeeDao.update(po);
			lock(po, lockMode, time);
		}
		cleanCache();
	}

	public void unlockByAccount(String accounts) {
		String[] accountArr = accounts.split(",");
		PartyEmployeePo po = null;
		PartyUserPo userPo = null;
		for (String account : accountArr) {
			// Accounts with no user or employee are skipped, as in unlock.
			userPo = partyUserRepository.getByAccount(account);
			if (BeanUtils.isEmpty(userPo)) {
				continue;
			}
			po = this.partyEmployeeQueryDao.get(userPo.getId());
			if (BeanUtils.isEmpty(po)) {
				continue;
			}
			po.setStatus(UserStatus.ACTIVED.getValue());
			partyEmployeeDao.update(po);
			partyUserLimitDomain.deleteByAccount(account);
		}
		cleanCache();
	}

	private void lock(PartyEmployeePo po, String lockMode, Integer time) {
		PartyUserLimitPo limitPo = new PartyUserLimitPo();
		limitPo.setAccount(po.getAccount());
		limitPo.setLockMode(lockMode);

		Date currDate = new Date();
		// Lock time is cut to the whole minute. Example: 10:15:42.300 becomes 10:15:00, and a time
		// of 30 minutes gives an unlock time of 10:45:00.
		currDate = DateUtil.setMilliseconds(currDate, 0);
		currDate = DateUtil.setSeconds(currDate, 0);
		limitPo.setLockTime(currDate);

		Date unlockTime = DateUtil.addMinutes(currDate, time);
		limitPo.setUnlockTime(unlockTime);

		// The limit domain's data is replaced and saved, so this lock record becomes the account's
		// current one.
		partyUserLimitDomain.setData(limitPo);
		partyUserLimitDomain.save();
	}
}
