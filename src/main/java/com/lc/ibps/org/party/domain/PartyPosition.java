/*
 * Maintains position records together with a matching party entity row that holds the position's
 * dot-separated tree path, and keeps the two in step through create, update, delete, move and
 * re-parenting. create, update and move run ensureDataIntegrityAtCreate to set the id, party type
 * and path, then PartyEntityBuilder derives the entity row from that same record. Role and
 * organisation links are stored as fields on the position record, and the methods that change them
 * first reload that record through the query DAO. Most mutating methods finish with cleanCache,
 * which clears the local task-builder cache and queues the same clearing message over JMS.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.components.cache.CacheUtil;
import com.lc.ibps.components.jms.IJmsProducer;
import com.lc.ibps.components.jms.model.AppJmsCacheVo;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.persistence.dao.PartyAttrValueDao;
import com.lc.ibps.org.party.persistence.dao.PartyEntityDao;
import com.lc.ibps.org.party.persistence.dao.PartyEntityQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyOrgQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyPositionDao;
import com.lc.ibps.org.party.persistence.dao.PartyPositionQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyRelDao;
import com.lc.ibps.org.party.persistence.dao.PartyRelQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyRoleQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 岗位 领域对象
 */
@Service
@Transactional
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PartyPosition extends AbstractDomain<String, PartyPositionPo> {

	@Resource
	private PartyPositionDao partyPositionDao;
	@Resource
	private PartyOrgQueryDao partyOrgQueryDao;
	@Resource
	private PartyPositionQueryDao partyPositionQueryDao;
	@Resource
	private PartyEntityQueryDao partyEntityQueryDao;
	@Resource
	private PartyRelQueryDao partyRelQueryDao;
	@Resource
	private PartyEntityDao partyEntityDao;
	@Resource
	private PartyRelDao partyRelDao;
	@Resource
	private PartyAttrValueDao partyAttrValueDao;
	@Resource
	private PartyRoleQueryDao partyRoleQueryDao;
	/**
	 * Carries the cache-clearing message that cleanCache sends after a change.
	 */
	@Resource(name="appProducer")
	private IJmsProducer jmsProducer;

	@Override
	protected void init() {
		// Lets inherited operations such as super.update and super.deleteByIds act on position
		// records.
		setDao(partyPositionDao);
	}

	@Override
	public void create() {
		PartyPositionPo position = getData();
		// posAlias is copied into the generic alias field before the record is saved and handed to
		// PartyEntityBuilder.
		position.setAlias(position.getPosAlias());
		// Assigns an id if missing and computes the path before either insert, so the position row
		// and the entity row share one id.
		position = ensureDataIntegrityAtCreate(position);
		// 创建岗位
		partyPositionDao.create(position);
		// 创建参与者实体
		PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(position);
		partyEntityDao.create(partyEntityPo);
		// 清除缓存
		this.cleanCache();
	}

	private void cleanCache(){
		// The same flag and key prefix go to the local clear and to the queued message.
		CacheUtil.cleanCache(true, "bpm.task.builder:"); 
		AppJmsCacheVo vo = new AppJmsCacheVo(true, "bpm.task.builder:");
		jmsProducer.sendToQueue(vo);
	}

	@Override
	public void update() {

		getData().setAlias(getData().getPosAlias());
		super.update();

		// 有数据直接更新
		PartyEntityPo partyEntity = partyEntityQueryDao.get(getId());
		// When no entity row exists for this id, one is created with a path computed from the
		// parent; otherwise only name and alias are copied and the stored path is kept.
		if(BeanUtils.isEmpty(partyEntity)) {
			PartyPositionPo position = getData();
			position = ensureDataIntegrityAtCreate(position);
			// 创建参与者实体
			PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(position);
			partyEntityDao.create(partyEntityPo);
		}else {
			//Path 路径不更新
			partyEntity.setName(this.getData().getName());
			partyEntity.setAlias(this.getData().getPosAlias());
			partyEntityDao.update(partyEntity);
		}
		// 清除缓存
		this.cleanCache();
	}

	@Override
	public void deleteByIds(String... ids) {
		// The base class removes the position rows first; then each id's relations (as main or sub
		// party) and attribute values go, and finally the entity rows.
		super.deleteByIds(ids);
		// 删除岗位的关联数据
		for (String id : ids) {
			// 删除关系
			partyRelDao.deleteByMainOrSubPid(id, id);
			// 删除扩展属性值
			partyAttrValueDao.deleteByEntityId(id);
		}
		partyEntityDao.deleteByIds(ids);
		this.cleanCache();
	}

	/**
	 * 岗位关联多个角色
	 */
	public void addRoleIds(){
		// 获取数据
		PartyPositionPo po = getData();
		// Only id and relRoles are taken from the incoming data; everything else comes from the
		// stored record loaded next.
		String posId = po.getId(); // 岗位id
		String roleIds = po.getRelRoles(); // 关联角色id

		// An unknown position id returns quietly with no change and no error.
		po = partyPositionQueryDao.get(posId);
		if(BeanUtils.isEmpty(po)){
			return;
		}

		// 获取岗位对应组织的角色
		String orgRole = "";
		String orgId = po.getOrgID();
		if(StringUtil.isNotEmpty(orgId)) {
			PartyOrgPo org = partyOrgQueryDao.get(orgId);
			if(BeanUtils.isNotEmpty(org) && StringUtil.isNotEmpty(org.getRoleIDs())) {
				orgRole = org.getRoleIDs();
			}
		}

		// 获取岗位原有角色
		String posRole = "";
		String relRoles = po.getRelRoles();
		if(StringUtil.isNotEmpty(relRoles)) {
			posRole = relRoles;
		}

		List<String> rids = new ArrayList<String>(Arrays.asList(roleIds.split(",")));
		// 如果角色已经不存在(逻辑删除),就删除对应的id
		String rid;
		Iterator<String> it = rids.iterator();
		while (it.hasNext()) {
			rid = it.next();
			// Requested ids whose role lookup returns nothing are dropped; ids already stored on
			// the position are not rechecked.
			if(BeanUtils.isEmpty(partyRoleQueryDao.get(rid))) {
				it.remove();
			}
		}
		// 新增的部分(去除组织及岗位已经存在的id)
		rids.removeAll(new ArrayList<String>(Arrays.asList(orgRole.split(","))));
		// Example: request '1,2,3' (all existing), org roles '2', stored '3,4': minus org gives
		// '1,3', minus stored gives '1', and appending stored yields '1,3,4'.
		rids.removeAll(new ArrayList<String>(Arrays.asList(posRole.split(","))));
		// Splitting an empty string yields one empty element, so the guard keeps a blank entry out
		// of the list.
		if(StringUtil.isNotEmpty(posRole)) {
			rids.addAll(new ArrayList<String>(Arrays.asList(posRole.split(","))));
		}
		// 赋值合并后的角色
		po.setRelRoles("");
		// If nothing remains, the field is saved as an empty string rather than null.
		if(rids.size() != 0) {
			po.setRelRoles(StringUtil.join(rids,","));
		}
		partyPositionDao.update(po);

		// 清除缓存
		this.cleanCache();
	}

	/**
	 * 修改岗位关联角色
	 */
	public void modifyRoleIds(){
		// 获取数据
		PartyPositionPo po = getData();		
		String pid = po.getId(); // 岗位id
		String roleIds = po.getRelRoles(); // 关联要删除的角色id

		// Only the stored record's role list is edited; the incoming relRoles holds the ids to
		// take out.
		po = partyPositionQueryDao.get(pid);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		// 为空直接返回
		if(StringUtil.isBlank(po.getRelRoles())){
			return;
		}

		// 去除岗位已有的角色
		List<String> storedIds = new ArrayList<String>(Arrays.asList(po.getRelRoles().split(",")));
		// Ids not present are ignored. Example: stored '1,2,3' minus request '2,5' leaves '1,3'.
		storedIds.removeAll(new ArrayList<String>(Arrays.asList(roleIds.split(","))));
		roleIds = StringUtil.join(storedIds, ",");

		po.setRelRoles(roleIds);
		partyPositionDao.update(po);

		// 清除缓存
		this.cleanCache();
	}

	/**
	 * 新增岗位所属组织
	 */
	public void addOrgId(){
		// 获取数据
		PartyPositionPo po = getData();			
		String id = po.getId(); // 岗位id
		String orgId = po.getOrgID(); // 要添加组织id

		po = partyPositionQueryDao.get(id);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		// Overwrites any existing organisation; addOrgInfo, by contrast, refuses positions that
		// already have one.
		po.setOrgID(orgId);
		partyPositionDao.update(po);

		// 清除缓存
		this.cleanCache();
	}

	/**
	 * 删除岗位所属组织
	 */
	public void removeOrgId(){
		// 获取数据
		PartyPositionPo po = getData();			
		String id = po.getId(); // 岗位id

		po = partyPositionQueryDao.get(id);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		// An empty string marks a position without an organisation, which addOrgInfo's isNotBlank
		// check treats as free.
		po.setOrgID("");
		partyPositionDao.update(po);

		// 清除缓存
		this.cleanCache();
	}

	/**
	 * 修改岗位所属组织
	 */
	public void modifyOrgId(){
		// 获取数据
		PartyPositionPo po = getData();			
		String id = po.getId(); // 岗位id

		po = partyPositionQueryDao.get(id);
		// Unlike addOrgId and removeOrgId, a missing position raises OrgException here.
		if(BeanUtils.isEmpty(po)){
			throw new OrgException("岗位数据不存在");
		}
		po.setOrgID("");
		partyPositionDao.update(po);

		// 清除缓存
		this.cleanCache();
	}

	/**
	 * 岗位所属组织
	 * @param orgId   组织id
	 * @param posIds  岗位id
	 */
	public void addOrgInfo(String orgId, String[] posIds) {
		PartyPositionPo po = null;
		// Positions are checked and updated one by one; a missing position or one that already has
		// an organisation stops the loop with OrgException before the cache is cleared.
		for (String posId : posIds) {
			po = partyPositionQueryDao.get(posId);
			if (BeanUtils.isEmpty(po)) {
				throw new OrgException("岗位数据不存在");
			}
			if (StringUtil.isNotBlank(po.getOrgID()))
				throw new OrgException(po.getName() + "岗位已有归属组织，请选择其他岗位");
			po.setOrgID(orgId);
			partyPositionDao.update(po);
		}
		//清除缓存
		this.cleanCache();
	}

	public void removeOrgInfo(String[] aryIds) {
		for (int i = 0; i < aryIds.length; i++) {
			// Each id is handled by the private overload, and the cache is cleared once for the
			// whole batch.
			removeOrgInfo(aryIds[i]);
		}
		// 清除缓存
		this.cleanCache();
	}

	private void removeOrgInfo(String posId) {
		PartyPositionPo po = partyPositionQueryDao.get(posId);
		// A missing position throws, so one unknown id ends the batch.
		if (BeanUtils.isEmpty(po)) {
			throw new OrgException("岗位数据不存在");
		}
		po.setOrgID("");
		partyPositionDao.update(po);
	}

	private PartyPositionPo ensureDataIntegrityAtCreate(PartyPositionPo po) {
		// The path extends the parent's entity path; an empty parentId or '0' marks a root.
		// Example: parent path 'A.' and id 'B' give 'A.B.', a root 'B' gets 'B.'. The parent must
		// exist as both a position and an entity, else OrgException.
		String path = "";
		// 根目录ID默认为0
		String parentId = po.getParentId();
		if (StringUtil.isNotEmpty(parentId) && !"0".equals(parentId)) {
			PartyPositionPo parentPo = partyPositionQueryDao.get(parentId);
			PartyEntityPo parentEntity = partyEntityQueryDao.get(parentId);
			if (BeanUtils.isEmpty(parentPo) || BeanUtils.isEmpty(parentEntity)) {
				throw new OrgException("父节点参与者不存在或已删除!");
			}
			path = parentEntity.getPath();
		}
		String id = po.getId();
		// An id is generated only when absent, so records coming from update or move keep theirs.
		if (StringUtil.isEmpty(id)) {
			id = UniqueIdUtil.getId();
			po.setId(id);
			po.setName(po.getName());
		} 
		// 参与者类型
		po.setPartyType(PartyType.POSITION.getValue());
		path += po.getId() + ".";
		po.setPath(path);
		return po;
	}

	/**
	 * 移动岗位
	 * @param targetId  目标id
	 */
	public void move(String targetId) {
		PartyEntityPo partyEntity = partyEntityQueryDao.get(getId());
		// A position without an entity row gets one; otherwise the row and its descendants are moved.
		boolean exists = BeanUtils.isNotEmpty(partyEntity);
		PartyPositionPo po = getData();
		po.setParentId(targetId);
		po.setAlias(po.getPosAlias());
		po = ensureDataIntegrityAtCreate(po);

		// The current path must be read before the entity is rebuilt, because the rebuilt row
		// carries the new path.
		String oldPath = exists ? partyEntity.getPath() : null;    // 当前路径
		String newPath = po.getPath();             // 移动后的路径

		// The entity row is rebuilt from the position data, so name, alias and path all come from
		// the moved record.
		partyEntity = PartyEntityBuilder.buildPartyEntity(po);
		if(!exists) {
			partyEntityDao.create(partyEntity);
		}else {
			partyEntityDao.update(partyEntity);
			// 修改子节点路径
			List<PartyEntityPo> children = partyEntityQueryDao.findByPathPartyType(oldPath, PartyType.POSITION.getValue());
			if(BeanUtils.isEmpty(children)) {
				return ;
			}
			for(PartyEntityPo child : children) {
				// The new path replaces the old one as prefix, so every deeper segment is kept.
				child.setPath(newPath + child.getPath().substring(oldPath.length()));
				partyEntityDao.update(child);
			}
		}
	}

	/**
	 * 调整岗位顺序
	 * @param partyPositionIds  岗位ID
	 */
	public void sortSave(String[] partyPositionIds){
		// Sort numbers follow array order starting at 1, so ids ['x','y'] get 1 and 2.
		for(int i = 0; i < partyPositionIds.length; i++){
			String partyPositionId = partyPositionIds[i];
			int sn = i + 1;//顺序从1开始
			this.partyEntityDao.updateSn(partyPositionId, sn);
		}
	}

	/**
	 * 上移岗位
	 * @param id
	 */
	public void moveAsc(String id) {
		// The reordering is done by the entity DAO on the entity row with this id.
		this.partyEntityDao.moveAsc(id);
	}
}
