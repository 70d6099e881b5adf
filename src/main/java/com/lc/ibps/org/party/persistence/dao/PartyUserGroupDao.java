/*
 * BaseDao over party_user_group, the links between users and groups, with deletes by group, by
 * user, or by one user-group pair.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserGroupDao extends BaseDao<String, PartyUserGroupPo> {

	public PartyUserGroupDao() {
		super("party_user_group", PartyUserGroupPo.class);
	}

	public void deleteByGroupId(String groupId) {
		delete("groupId = :groupId", "groupId", groupId);
	}

	public void deleteByUserId(String userId) {
		delete("userId = :userId", "userId", userId);
	}

	/**
	 * Only this pair's links go; the user's links to other groups stay.
	 */
	public void deleteByUGId(String userId, String groupId) {
		delete("userId = :userId AND groupId = :groupId", "userId", userId, "groupId", groupId);
	}
}
