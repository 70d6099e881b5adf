/*
 * Maintains a group record and its user-group link rows. Saving or updating the group writes the
 * group first, can clear its existing links, and then recreates links from the group's link list.
 * Deletion removes the links before the groups, and the add and remove user operations edit links
 * only when the group exists. init looks up the write and query DAOs and registers the group DAO
 * as the base DAO, so it must run before any other method. Every write path that runs to its end
 * clears the task-builder cache prefix.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.components.cache.CacheUtil;
import com.lc.ibps.components.jms.IJmsProducer;
import com.lc.ibps.components.jms.model.AppJmsCacheVo;
import com.lc.ibps.org.party.persistence.dao.PartyGroupDao;
import com.lc.ibps.org.party.persistence.dao.PartyGroupQueryDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserGroupDao;
import com.lc.ibps.org.party.persistence.dao.PartyUserQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

import javax.annotation.Resource;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PartyGroup extends AbstractDomain<String, PartyGroupPo> {

	private PartyGroupDao partyGroupDao = null;
	private PartyUserGroupDao partyUserGroupDao = null;
	private PartyGroupQueryDao partyGroupQueryDao = null;
	@Resource
	private PartyUserQueryDao partyUserQueryDao;
	@Resource(name="appProducer")
	private IJmsProducer jmsProducer;

	@Override
	protected void init() {
		partyGroupDao = AppUtil.getBean(PartyGroupDao.class);
		partyGroupQueryDao = AppUtil.getBean(PartyGroupQueryDao.class);
		partyUserGroupDao = AppUtil.getBean(PartyUserGroupDao.class);

		this.setDao(partyGroupDao);
	}

	@Override
	protected void onSave() {
		// A caller-supplied id does not mean the group already exists: the new flag is set from a
		// lookup, so an unknown id still leads to an insert.
		if(BeanUtils.isNotEmpty(this.getId())){
			this.setNewFlag(BeanUtils.isEmpty(partyGroupQueryDao.get(this.getId())));
		}
	}

	/**
	 * 级联保存。
	 */
	public void saveCascade() {
		this.save();
		// 需要时先删除用户与群组的关系再重新保存
		if(this.getData().isDelBeforeSave()){
			partyUserGroupDao.deleteByGroupId(this.getId());
		}

		if(BeanUtils.isNotEmpty(this.getData().getPartyUserGroupPoList())){
			for (PartyUserGroupPo partyUserGroupPo : this.getData().getPartyUserGroupPoList()) {
				// Stamps this group's id on each link, so the created rows point at the group just
				// saved whatever group id the incoming link held.
				partyUserGroupPo.setGroupId(this.getId());
				partyUserGroupDao.create(partyUserGroupPo);
			}
		}
		cleanCache();
	}

	/**
	 * 级联更新。
	 */
	public void updateCascade(){
		this.update();

		// As in saveCascade, the flag removes the old user links first; without it, links are
		// appended.
		if(this.getData().isDelBeforeSave()){
			partyUserGroupDao.deleteByGroupId(this.getId());
		}
		if(BeanUtils.isNotEmpty(this.getData().getPartyUserGroupPoList())){
			for (PartyUserGroupPo partyUserGroupPo : this.getData().getPartyUserGroupPoList()) {
				partyUserGroupPo.setGroupId(this.getId());
				partyUserGroupDao.create(partyUserGroupPo);
			}
		}
		cleanCache();
	}

	/**
	 * 删除群组及其用户关系。
	 */
	public void deleteByIdsCascade(String[] ids) {
		// Links are removed for each id before the groups, so no link row is left pointing at a
		// deleted group.
		for (String id : ids) {
			partyUserGroupDao.deleteByGroupId(id);
		}
		this.deleteByIds(ids);
		this.cleanCache();
	}

	/**
	 * 为群组添加用户
	 */
	public void addUser(String id,String users) {
		PartyGroupPo po = partyGroupQueryDao.get(id);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		// users is comma-separated, for example "u1,u2". Ids with no user row are skipped without
		// error, and no existing link is checked, so a repeated id creates another link row.
		String[] userIds = users.split(",");
		for (String userId : userIds) {
			if(!BeanUtils.isEmpty(partyUserQueryDao.get(userId))){
				PartyUserGroupPo p = new PartyUserGroupPo();
				p.setGroupId(id);
				p.setUserId(userId);
				partyUserGroupDao.create(p);
			}
		}
		this.cleanCache();
	}

	/**
	 * 清理缓存。
	 */
	private void cleanCache() {
		// Clears the prefix in the local cache and then sends the same clear request as a message
		// on the producer's queue.
		CacheUtil.cleanCache(true,"bpm.task.builder:");
		AppJmsCacheVo vo = new AppJmsCacheVo(true,"bpm.task.builder:");
		this.jmsProducer.sendToQueue(vo);
	}

	/**
	 * 为群组移除用户
	 */
	public void removeUser(String id,String users) {

		PartyGroupPo po =  partyGroupQueryDao.get(id);
		if(BeanUtils.isEmpty(po)){
			return;
		}
		String[] userIds = users.split(",");
		for (String userId : userIds) {
			if(!BeanUtils.isEmpty(partyUserQueryDao.get(userId))){
				// Only ids that resolve to a user are unlinked, and unknown ids are ignored.
				partyUserGroupDao.deleteByUGId(userId,id);
			}
		}
		this.cleanCache();
	}


}
