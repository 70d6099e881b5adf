/*
 * Keeps an organization row and its party entity row in step, where the entity row holds the org's
 * dot-separated path in the party tree. Create, move and the update fallback build that path from
 * the parent entity's path plus the org's own id. Delete removes relation rows, attribute values
 * and entity rows for each id. Role ids are stored on the org as one comma-separated string, which
 * one method merges into and another subtracts from. Most writes end by clearing the task-builder
 * cache prefix locally and through a JMS message, but move, sortSave and moveAsc do not.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.api.org.constant.GroupStatus;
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
import com.lc.ibps.org.party.persistence.dao.PartyOrgDao;
import com.lc.ibps.org.party.persistence.dao.PartyOrgQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyRelDao;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PartyOrg extends AbstractDomain<String, PartyOrgPo> {

	@Resource
	private PartyOrgDao partyOrgDao;
	@Resource
	private PartyOrgQueryDao partyOrgQueryDao;
	@Resource
	private PartyEntityQueryDao partyEntityQueryDao;
	@Resource
	private PartyEntityDao partyEntityDao;
	@Resource
	private PartyRelDao partyRelDao;
	@Resource
	private PartyAttrValueDao partyAttrValueDao;
	@Resource(name="appProducer")
	private IJmsProducer jmsProducer;

	@Override
	protected void init() {
		this.setDao(partyOrgDao);

	}

	@Override
	public void create() {
		PartyOrgPo po = this.getData();
		// 别名取自orgAlias
		po.setAlias(po.getOrgAlias());
		// The id, party type and path must be filled before the insert, because the entity row is
		// built from this completed object.
		po = this.ensureDataIntegrityAtCreate(po);
		partyOrgDao.create(po);

		PartyEntityPo partyEntityPo = PartyEntityBuilder.buildPartyEntity(po);
		partyEntityDao.create(partyEntityPo);
		this.cleanCache();
	}

	/**
	 * 清理缓存。
	 */
	private void cleanCache() {
		CacheUtil.cleanCache(true,"bpm.task.builder:");
		AppJmsCacheVo vo = new AppJmsCacheVo(true,"bpm.task.builder:");
		this.jmsProducer.sendToQueue(vo);
	}

	@Override
	public void update() {
		// 别名取自orgAlias
		this.getData().setAlias(this.getData().getOrgAlias());
		super.update();

		// An org with no entity row gets one built here. Otherwise only the name and alias are
		// copied, so the path is not recomputed and a changed parent is not reflected; move
		// handles that.
		PartyEntityPo partyEntity = partyEntityQueryDao.get(this.getId());
		if (BeanUtils.isEmpty(partyEntity)) {
			PartyOrgPo po = this.getData();
			po = this.ensureDataIntegrityAtCreate(po);
			partyEntity = PartyEntityBuilder.buildPartyEntity(po);
			partyEntityDao.create(partyEntity);
		}
		else {
			partyEntity.setName(this.getData().getName());
			partyEntity.setAlias(this.getData().getOrgAlias());
			partyEntityDao.update(partyEntity);
		}

		this.cleanCache();
	}

	@Override
	public void deleteByIds(String... ids) {
		super.deleteByIds(ids);
		for (String id : ids) {
			partyRelDao.deleteByMainOrSubPid(id, id);
			partyAttrValueDao.deleteByEntityId(id);
		}
		partyEntityDao.deleteByIds(ids);

		this.cleanCache();
	}
	
	/**
	 * 为组织增加角色
	 */
	public void addRoleIds() {
		PartyOrgPo po = this.getData();
		String id = po.getId();
		String roleIds = po.getRoleIDs();
		po = partyOrgQueryDao.get(id);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		
		// Merge example: stored "r1,r2" plus incoming "r2,r3" first removes r2, then appends,
		// giving "r1,r2,r3". Incoming ids end up last, without duplicating stored ones.
		if(BeanUtils.isEmpty(po.getRoleIDs())){
			po.setRoleIDs(roleIds);	
		}else{
			List<String> storedIds = new ArrayList<String>(Arrays.asList(po.getRoleIDs().split(",")));
			List<String> newIds = new ArrayList<String>(Arrays.asList(roleIds.split(",")));
			storedIds.removeAll(newIds);
			storedIds.addAll(newIds);
			roleIds = StringUtil.join(storedIds, ",");
			po.setRoleIDs(roleIds);	
		}
		partyOrgDao.update(po);

		this.cleanCache();
	}
	
	/**
	 * 为组织移除角色
	 */
	public void modifyRoleIds() {
		PartyOrgPo po = this.getData();
		String pid = po.getId();
		// The comma-separated role ids to remove.
		String roleIds = po.getRoleIDs();

		po = partyOrgQueryDao.get(pid);
		if(BeanUtils.isEmpty(po)){
			return;
		}

		if(StringUtil.isBlank(po.getRoleIDs())){
			return;
		}
		List<String> storedIds = new ArrayList<String>(Arrays.asList(po.getRoleIDs().split(",")));
		// Example: stored "r1,r2,r3" minus "r2" gives "r1,r3". Removing every id stores an empty
		// string.
		storedIds.removeAll(new ArrayList<String>(Arrays.asList(roleIds.split(","))));
		roleIds = StringUtil.join(storedIds, ",");
		po.setRoleIDs(roleIds);
		partyOrgDao.update(po);

		this.cleanCache();
	}

	private PartyOrgPo ensureDataIntegrityAtCreate(PartyOrgPo po) {
		String path = "";
		String parentId = po.getParentId();
		// An empty parent id or "0" means a root org, so the path starts empty. Otherwise the
		// parent must exist in both the org and entity tables and must not have DELETED status, or
		// OrgException is thrown.
		if (StringUtil.isNotEmpty(parentId) && !"0".equals(parentId)) {
			PartyOrgPo parentPo = partyOrgQueryDao.get(parentId);
			PartyEntityPo parentEntity = partyEntityQueryDao.get(parentId);
			if (BeanUtils.isEmpty(parentPo) || BeanUtils.isEmpty(parentEntity) || (parentPo.getStatus() == GroupStatus.DELETED.getValue())) {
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
		po.setPartyType(PartyType.ORG.getValue());
		// Example: parent path "a.b." and id "c" give "a.b.c.".
		path = path + po.getId() + ".";
		po.setPath(path);
		return po;
	}

	public void move(String targetId) {
		PartyEntityPo partyEntity = partyEntityQueryDao.get(this.getId());
		// An org without an entity row gets one; otherwise the row and its descendants are moved.
		boolean exists = BeanUtils.isNotEmpty(partyEntity);
		PartyOrgPo po = this.getData();
		if (exists) {
			// The entity is rebuilt from the org below, so the original creator is copied over
			// first to keep it.
			po.setCreateBy(partyEntity.getCreateBy());
		}
		po.setParentId(targetId);
		// 别名取自orgAlias
		po.setAlias(po.getOrgAlias());
		po = this.ensureDataIntegrityAtCreate(po);
		String oldPath = exists ? partyEntity.getPath() : null;
		String newPath = po.getPath();
		partyEntity = PartyEntityBuilder.buildPartyEntity(po);
		if (!exists) {
			partyEntityDao.create(partyEntity);
		}
		else {
			partyEntityDao.update(partyEntity);

			// Descendants are looked up by the old path, which is why oldPath is read before the
			// entity row is rewritten.
			List<PartyEntityPo> children = partyEntityQueryDao.findByPathPartyType(oldPath, PartyType.ORG.getValue());
			if (BeanUtils.isEmpty(children)) {
				return;
			}
			int movedIndex = 0;
			// movedIndex is the index of the moved org in its old path; every descendant segment after
			// it is kept.
			String[] oldSegments = oldPath.split("[.]");
			// If the id appears in more than one segment, the last match wins. Example: old path
			// "a.b.c." moving c gives index 2.
			for (int i = 0; i < oldSegments.length; i++) {
				if (oldSegments[i].equals(partyEntity.getId())) {
					movedIndex = i;
				}
			}
			for (PartyEntityPo child : children) {
				String[] segments = child.getPath().split("[.]");
				String tmp = "";

				if (BeanUtils.isNotEmpty(segments)) {
					// Collects the segments after movedIndex in reverse order. Example: child
					// "a.b.c.d.e." yields "e.d.".
					for (int idx = segments.length - 1; idx > movedIndex; idx--) {
						tmp = tmp + segments[idx] + ".";
					}
				}
				String[] tailSegments = tmp.split("[.]");
				if (BeanUtils.isNotEmpty(tailSegments)) {
					tmp = "";
					// Reverses the collected segments back to their original order, "d.e.", so
					// moving c under x (new path "x.c.") gives "x.c.d.e.".
					for (int y = tailSegments.length - 1; y >= 0; y--) {
						tmp = tmp + tailSegments[y] + ".";
					}
				}
				child.setPath(newPath + tmp);
				partyEntityDao.update(child);
			}
		}
	}

	//排序
	public void sortSave(String[] partyOrgIds) {
		// Sort numbers follow array order starting at 1, so the first id gets sn 1.
		for (int i = 0; i < partyOrgIds.length; i++) {
			String partyOrgId = partyOrgIds[i];
			int sn = i + 1;
			partyEntityDao.updateSn(partyOrgId, sn);
		}
	}

	public void moveAsc(String partyOrgId) {
		partyEntityDao.moveAsc(partyOrgId);
	}
	
}
