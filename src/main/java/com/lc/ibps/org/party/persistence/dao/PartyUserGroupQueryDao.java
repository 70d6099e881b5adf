/*
 * BaseDao over party_user_group, plus a lookup of one user's link to one group.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserGroupQueryDao extends BaseDao<String, PartyUserGroupPo> {

	public PartyUserGroupQueryDao() {
		super("party_user_group", PartyUserGroupPo.class);
	}

	/**
	 * Gives null when the user has no link to that group; with several links, the first row
	 * returned.
	 */
	public PartyUserGroupPo getByUGId(String userId, String groupId) {
		return findOne("userId = :userId AND groupId = :groupId", "userId", userId, "groupId", groupId);
	}
}
